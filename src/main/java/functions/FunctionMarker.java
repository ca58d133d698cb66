/*
 * Empty Callable subtype that declares no methods and serves only as a type.
 */
package functions;

import app.types.Callable;

public interface FunctionMarker extends Callable {
}
