/*
 * Zero-argument reflection property built from Getter0 and ReflectProperty. It adds no members.
 */
package reflect;

public interface ReflectProperty0 extends Getter0, ReflectProperty {
}
