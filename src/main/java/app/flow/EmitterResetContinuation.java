/*
 * Holds label and result while SettingsFlowMapper.invoke is suspended, and calls invoke again with
 * itself on resumption.
 */
package app.flow;

import app.continuation.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class EmitterResetContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SettingsFlowMapper this$0;

    public EmitterResetContinuation(SettingsFlowMapper mapper, Continuation2 completion) {
        this.this$0 = mapper;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // The value passed is null; this continuation carries the result just stored and the label
        // with its top bit set.
        return this.this$0.invoke(null, this);
    }
}
