/*
 * Saves label and result for a SettingsFlowMapper.invoke call that suspended; invokeSuspend
 * re-enters invoke with itself.
 */
package app.flow;

import app.continuation.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class EmitterRewindContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SettingsFlowMapper this$0;

    public EmitterRewindContinuation(SettingsFlowMapper mapper, Continuation2 completion) {
        this.this$0 = mapper;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // Passes a null value and this continuation, carrying the stored result and the label with
        // its top bit set.
        return this.this$0.invoke(null, this);
    }
}
