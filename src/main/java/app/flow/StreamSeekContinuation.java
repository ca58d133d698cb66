/*
 * Holds label and result for a DefaultsLoader.invoke call that suspended, re-entering invoke when
 * resumed.
 */
package app.flow;

import app.continuation.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class StreamSeekContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final DefaultsLoader this$0;

    public StreamSeekContinuation(DefaultsLoader loader, Continuation2 completion) {
        this.this$0 = loader;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // null is passed as the value and this object as the continuation, carrying the saved
        // result and flagged label.
        return this.this$0.invoke(null, this);
    }
}
