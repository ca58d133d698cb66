/*
 * Holds the resume state of a FlowCollectorAdapter.emit call that suspended; label and result
 * outlive the suspension, and invokeSuspend re-enters emit with this object.
 */
package app.flow;

import app.continuation.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class CollectorPauseContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final FlowCollectorAdapter this$0;

    public CollectorPauseContinuation(FlowCollectorAdapter adapter, Continuation2 completion) {
        this.this$0 = adapter;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR sets the top bit and leaves label's low bits as they were.
        this.label |= 0x80000000;
        return this.this$0.emit(null, this);
    }
}
