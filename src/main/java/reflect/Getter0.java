/*
 * Reflection property with a no-argument getter that can also be invoked as a nullary function.
 */
package reflect;

import functions.NullaryFunction;

public interface Getter0 extends ReflectProperty, NullaryFunction {
    Object get();
}
