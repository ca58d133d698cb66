/*
 * Minimal lazy sequence: elements are reached only through iterator().
 */
package sequence;

import java.util.Iterator;

public interface Sequence {
    Iterator iterator();
}
