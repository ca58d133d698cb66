/*
 * Callable taking two objects and returning an object through invoke.
 */
package functions;

import app.types.Callable;

public interface BinaryFunction extends Callable {
    Object invoke(Object obj, Object obj2);
}
