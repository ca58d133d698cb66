/*
 * Lazy iterator with two modes that share one look-ahead slot. Mode 0 serves FilterSequence and
 * yields only the source elements whose predicate result equals predicateResult. Mode 1 serves
 * TransformSequence and yields elements until the first one its function rejects. hasNext computes
 * the next element on demand and caches it in nextItem; next hands it over and clears the cache,
 * so calls may interleave in any order.
 */
package sequence;

import markers.Marker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilterIterator implements Iterator, Marker {
    public FilterIterator(FilterSequence source) {
        this.mode = 0;
        this.source = source;
        // The source iterator is obtained once at construction and then pulled lazily.
        iterator = source.source.iterator();
        // State -1 means nothing is computed, 1 means nextItem is ready and 0 means iteration is
        // over.
        this.state = -1;
    }

    public FilterIterator(TransformSequence source) {
        this.mode = 1;
        this.source = source;
        iterator = source.source.iterator();
        this.state = -1;
    }

    // 0: filters a FilterSequence, 1: takes elements while the predicate holds
    public final int mode;
    public final Sequence source;
    public final Iterator iterator;
    public int state;
    public Object nextItem;

    public void computeNextFiltered() {
        FilterSequence filterSequence = (FilterSequence) source;
        Iterator i = iterator;
        while (i.hasNext()) {
            Object element = i.next();
            // An element passes when the predicate's Boolean equals predicateResult. For example,
            // x > 2 over 1, 2, 3 with predicateResult false yields 1 and 2.
            if (((Boolean) filterSequence.predicate.invoke(element)) == filterSequence.predicateResult) {
                nextItem = element;
                state = 1;
                return;
            }
        }
        state = 0;
    }

    /**
     * Looks at one source element per call. The first rejection sets state 0 for good, because
     * only next resets state to -1. For example, x < 3 over 1, 5, 2 yields only 1.
     */
    public void computeNextPositive() {
        Iterator i = iterator;
        if (i.hasNext()) { 
                Object element = i.next();
                // The transform must return a Boolean here; any other result fails the cast.
                if ((Boolean) ((TransformSequence) source).transform.invoke(element)) {
                    state = 1; // ready
                    nextItem = element;
                    return;
                }
        }
        state = 0; // exhausted
    }

    @Override
    public final boolean hasNext() {
        switch (mode) {
            case 0:
                if (state == -1) computeNextFiltered();
                return state == 1;
            default:
                if (state == -1) computeNextPositive();
                return state == 1;
        }
    }

    @Override
    public final Object next() {
        switch (mode) {
            case 0: {
                if (state == -1) computeNextFiltered();
                // next works without a prior hasNext because it computes on demand; once the
                // iterator is exhausted, every call throws.
                if (state == 0) throw new NoSuchElementException();
                Object ret = nextItem;
                nextItem = null; // Allow GC
                state = -1; // reset
                return ret;
            }
            default: {
                if (state == -1) computeNextPositive();
                if (state == 0) throw new NoSuchElementException();
                Object ret = nextItem;
                nextItem = null; // Allow GC
                state = -1; // reset
                return ret;
            }
        }
    }

    @Override
    public final void remove() {
        switch (mode) {
            case 0:
            default:
                // Removal is rejected in both modes.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
