/*
 * Reflection property whose getter takes a receiver and that has a no-argument set method. It can
 * also be invoked as a unary function.
 */
package reflect;

import functions.UnaryFunction;

public interface MutableProperty1 extends ReflectProperty, UnaryFunction {
    Object get(Object receiver);

    void set();
}
