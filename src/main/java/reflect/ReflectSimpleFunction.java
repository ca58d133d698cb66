/*
 * Reflection function that is also a Callable2. It adds modifier checks for external, infix,
 * inline, operator and suspend.
 */
package reflect;

import app.types.Callable2;

public interface ReflectSimpleFunction extends ReflectFunction, Callable2 {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    boolean isSuspend();
}
