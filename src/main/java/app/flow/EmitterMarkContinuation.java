/*
 * Holds label and result across a suspension of SettingsFlowMapper.invoke, and resuming calls
 * invoke again with this object.
 */
package app.flow;

import app.continuation.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class EmitterMarkContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SettingsFlowMapper this$0;

    public EmitterMarkContinuation(SettingsFlowMapper mapper, Continuation2 completion) {
        this.this$0 = mapper;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // The value argument is null; the continuation is this object, which now carries the
        // flagged label and result.
        return this.this$0.invoke(null, this);
    }
}
