/*
 * Lazy filter that holds a source, a predicate and the Boolean result to keep. Each iterator()
 * call starts a new mode-0 FilterIterator that tests elements only as they are pulled.
 */
package sequence;

import functions.UnaryFunction;

import java.util.Iterator;

public final class FilterSequence implements Sequence {
    public final Sequence source;
    public final boolean predicateResult;
    public final UnaryFunction predicate;

    public FilterSequence(Sequence source, boolean predicateResult, UnaryFunction predicate) {
        super();
        this.source = source;
        this.predicateResult = predicateResult;
        this.predicate = predicate;
    }

    @Override
    public final Iterator iterator() {
        return new FilterIterator(this);
    }
}
