/*
 * One-receiver reflection property built from MutableProperty1 and ReflectProperty. It adds no
 * members.
 */
package reflect;

public interface ReflectProperty1 extends MutableProperty1, ReflectProperty {
}
