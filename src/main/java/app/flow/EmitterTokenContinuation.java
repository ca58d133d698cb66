/*
 * Holds label and result for a SettingsFlowMapper.invoke call that suspended, re-entering invoke
 * when resumed.
 */
package app.flow;

import app.continuation.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class EmitterTokenContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SettingsFlowMapper this$0;

    public EmitterTokenContinuation(SettingsFlowMapper mapper, Continuation2 completion) {
        this.this$0 = mapper;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // null is the value argument; this object, with the stored result and flagged label, is
        // the continuation.
        return this.this$0.invoke(null, this);
    }
}
