/*
 * Adapts four kinds of source to Sequence: a builder function, a ready iterator, a CharSequence or
 * an Iterable. Kind 0 is set by the function constructor; the other constructor takes the kind
 * explicitly.
 */
package sequence;

import functions.BinaryFunction;

import iteration.IteratorBuilders;

import java.util.Iterator;

public final class SourceSequence implements Sequence {
    public final int kind;
    public final Object source;

    public SourceSequence(BinaryFunction source) {
        this.kind = 0;
        this.source = source;
    }

    public SourceSequence(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0: return IteratorBuilders.createState((BinaryFunction) source);
            // Returns the stored iterator itself, so repeated iterator() calls share its position
            // and it can be walked only once.
            case 1: return (Iterator) source;
            case 2: return new text.CharSequenceIterator((CharSequence) source);
            default: return ((Iterable) source).iterator();
        }
    }
}
