/*
 * Reflection view of a callable. It can be called with positional or mapped arguments and reports
 * its name, parameters, return and type parameters, visibility and modifiers.
 */
package reflect;

import java.util.List;
import java.util.Map;

public interface ReflectFunction extends ReflectElement {
    Object call(Object... args);

    Object callBy(Map args);

    String getName();

    List getParameters();

    ReflectType getReturnType();

    List getTypeParameters();

    ReflectVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();
}
