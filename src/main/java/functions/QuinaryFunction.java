/*
 * Callable taking five objects, called through apply rather than invoke.
 */
package functions;

import app.types.Callable;

public interface QuinaryFunction extends Callable {
    Object apply(Object obj, Object obj2, Object obj3, Object obj4, Object obj5);
}
