/*
 * Mapping iterator over a TransformSequence's source. hasNext asks the source directly, and next
 * applies the parent's transform to each element as it is pulled.
 */
package sequence;

import markers.Marker;

import java.util.Iterator;

public final class TransformIterator implements Iterator, Marker {
    public TransformIterator(TransformSequence parent) {
        this.parent = parent;
        iterator = parent.source.iterator();
    }

    public final TransformSequence parent;
    public final Iterator iterator;

    @Override
    public final boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public final Object next() {
        // The transform runs once per next call and is never cached, so it runs again on every new
        // pass.
        return parent.transform.invoke(iterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
