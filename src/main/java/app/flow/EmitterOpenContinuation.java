/*
 * Carries label and result for a SettingsFlowMapper.invoke call that suspended, re-entering invoke
 * on resumption.
 */
package app.flow;

import app.continuation.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class EmitterOpenContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SettingsFlowMapper this$0;

    public EmitterOpenContinuation(SettingsFlowMapper mapper, Continuation2 completion) {
        this.this$0 = mapper;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // null is passed as the value and this object as the continuation, holding the stored
        // result and flagged label.
        return this.this$0.invoke(null, this);
    }
}
