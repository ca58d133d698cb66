/*
 * Keeps label and result for a suspended SettingsFlowMapper.invoke call, re-entering invoke once
 * resumed.
 */
package app.flow;

import app.continuation.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class EmitterSeekContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SettingsFlowMapper this$0;

    public EmitterSeekContinuation(SettingsFlowMapper mapper, Continuation2 completion) {
        this.this$0 = mapper;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // invoke gets null as the value and this object, holding the saved result and flagged
        // label, as the continuation.
        return this.this$0.invoke(null, this);
    }
}
