/*
 * Stores label and result for a suspended SettingsFlowMapper.invoke call and re-enters invoke when
 * resumed.
 */
package app.flow;

import app.continuation.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class EmitterPauseContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SettingsFlowMapper this$0;

    public EmitterPauseContinuation(SettingsFlowMapper mapper, Continuation2 completion) {
        this.this$0 = mapper;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // Re-enters invoke with a null value and this continuation, which carries the saved result
        // and flagged label.
        return this.this$0.invoke(null, this);
    }
}
