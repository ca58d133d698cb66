/*
 * Raw ArrayList subtype whose constructor only sets the initial capacity.
 */
package app.markup;

import java.util.ArrayList;

public final class NodeList extends ArrayList {
    public NodeList(int size) {
        super(size);
    }
}
