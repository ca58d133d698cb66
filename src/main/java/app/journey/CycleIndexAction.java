/*
 * Advances a shared index to the next entry of a list and wraps back to the start. Both variant
 * branches do the same work: read indexState, add one, take the remainder by the list size and
 * write the result back.
 */
package app.journey;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import java.util.List;

public final class CycleIndexAction implements Function0<Object> {
    public final MutableIntState indexState;
    public final int variant;
    public final List entries;

    public CycleIndexAction(List list, MutableIntState indexState, int i) {
        this.variant = i;
        this.entries = list;
        this.indexState = indexState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The modulo keeps the index within 0..size-1. With 3 entries, index 2 becomes 0.
                // An empty list gives size 0, and the remainder throws ArithmeticException.
                int index = (this.indexState.getIntValue() + 1) % this.entries.size();
                this.indexState.setIntValue(index);
                return Unit.INSTANCE;
            default:
                int index2 = (this.indexState.getIntValue() + 1) % this.entries.size();
                this.indexState.setIntValue(index2);
                return Unit.INSTANCE;
        }
    }
}
