/*
 * Stores label and result while SettingsFlowMapper.invoke is suspended, and calls invoke again
 * with itself on resumption.
 */
package app.flow;

import app.continuation.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class EmitterSkipContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SettingsFlowMapper this$0;

    public EmitterSkipContinuation(SettingsFlowMapper mapper, Continuation2 completion) {
        this.this$0 = mapper;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // Re-enters invoke with a null value and this continuation, whose label has just gained
        // its top bit.
        return this.this$0.invoke(null, this);
    }
}
