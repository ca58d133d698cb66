/*
 * Another empty Callable subtype with no methods of its own.
 */
package functions;

import app.types.Callable;

public interface LambdaMarker extends Callable {
}
