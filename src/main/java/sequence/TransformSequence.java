/*
 * Pairs a source with a unary function whose role depends on kind. Kind 0 treats the function as a
 * take-while predicate through FilterIterator mode 1; every other kind maps elements through
 * TransformIterator.
 */
package sequence;

import functions.UnaryFunction;

import java.util.Iterator;

public final class TransformSequence implements Sequence {
    public final int kind;
    public final Sequence source;
    public final UnaryFunction transform;

    public TransformSequence(final Sequence source, final UnaryFunction transform, final int kind) {
        this.kind = kind;
        this.source = source;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator() {
        // Each call builds a new iterator over a new source iterator; kind 1 and unknown kinds
        // behave the same.
        switch (kind) {
            case 0:
                return new FilterIterator(this);
            case 1:
            default:
                return new TransformIterator(this);
        }
    }
}
