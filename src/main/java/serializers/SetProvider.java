/*
 * Supplies a raw Set through getSet, with no element type declared.
 */
package serializers;

import java.util.Set;

public interface SetProvider {
    Set getSet();
}
