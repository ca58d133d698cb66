/*
 * Keeps label and result for a suspended SettingsFlowMapper.invoke call and calls invoke again on
 * resumption.
 */
package app.flow;

import app.continuation.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class EmitterFlushContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SettingsFlowMapper this$0;

    public EmitterFlushContinuation(SettingsFlowMapper mapper, Continuation2 completion) {
        this.this$0 = mapper;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // Passes null as the value and itself as the continuation, so invoke sees the flagged
        // label and stored result.
        return this.this$0.invoke(null, this);
    }
}
