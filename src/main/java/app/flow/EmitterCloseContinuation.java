/*
 * Keeps label and result for a SettingsFlowMapper.invoke call that suspended, and re-enters invoke
 * when resumed.
 */
package app.flow;

import app.continuation.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class EmitterCloseContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SettingsFlowMapper this$0;

    public EmitterCloseContinuation(SettingsFlowMapper mapper, Continuation2 completion) {
        this.this$0 = mapper;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // null goes in as the value and this object as the continuation, carrying the flagged
        // label and the saved result.
        return this.this$0.invoke(null, this);
    }
}
