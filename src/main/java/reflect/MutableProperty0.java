/*
 * Reflection property that can also be invoked as a two-argument function. It declares no members
 * of its own.
 */
package reflect;

import functions.BinaryFunction;

public interface MutableProperty0 extends ReflectProperty, BinaryFunction {
}
