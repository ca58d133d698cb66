/*
 * Wraps a single int index in an object whose field cannot be reassigned.
 */
package app.table;

public final class CellIndex {

    public final int index;

    public CellIndex(int index) {
        this.index = index;
    }

}
