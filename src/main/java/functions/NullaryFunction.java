/*
 * Callable with no arguments whose invoke returns an object.
 */
package functions;

import app.types.Callable;

public interface NullaryFunction extends Callable {
    Object invoke();
}
