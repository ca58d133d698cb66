/*
 * Callable taking three objects, called through apply rather than invoke.
 */
package functions;

import app.types.Callable;

public interface TernaryFunction extends Callable {
    Object apply(Object obj, Object obj2, Object obj3);
}
