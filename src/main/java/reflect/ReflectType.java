/*
 * Reflection element standing for a type. It adds no members to ReflectElement.
 */
package reflect;

public interface ReflectType extends ReflectElement {
}
