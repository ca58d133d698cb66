/*
 * Callable taking one object and returning an object through invoke.
 */
package functions;

import app.types.Callable;

public interface UnaryFunction extends Callable {
    Object invoke(Object obj);
}
