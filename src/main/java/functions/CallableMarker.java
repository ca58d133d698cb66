/*
 * Empty interface that adds nothing to Callable except its own type.
 */
package functions;

import app.types.Callable;

public interface CallableMarker extends Callable {
}
