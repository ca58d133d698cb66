/*
 * Shared sequence with no elements: iterating gives EmptyIterator, and select returns this
 * singleton for any index.
 */
package sequence;

import collections.EmptyIterator;

import java.util.Iterator;

public final class EmptySequence implements Sequence, IndexedSequence {
    public final static EmptySequence INSTANCE = new EmptySequence();

    @Override
    public final Sequence select(int from) {
        return INSTANCE;
    }

    @Override
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
