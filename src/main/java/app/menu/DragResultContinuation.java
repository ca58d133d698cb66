/*
 * Keeps the state of a suspended FlowCollectorAdapter.emit call. On resume it stores the value,
 * sets the sign bit of label and calls emit on its owner again with a null value and itself.
 */
package app.menu;

import app.continuations.Continuation2;
import app.coroutine2.ContinuationImpl;
import app.flow.FlowCollectorAdapter;

public final class DragResultContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FlowCollectorAdapter owner;

    public DragResultContinuation(FlowCollectorAdapter flowCollectorAdapter, Continuation2 completion) {
        super(completion);
        this.owner = flowCollectorAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
