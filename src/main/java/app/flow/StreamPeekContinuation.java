/*
 * Carries label and result across a suspension of DefaultsLoader.invoke and calls invoke again
 * when resumed.
 */
package app.flow;

import app.continuation.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class StreamPeekContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final DefaultsLoader this$0;

    public StreamPeekContinuation(DefaultsLoader loader, Continuation2 completion) {
        this.this$0 = loader;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // The value argument is null; this continuation carries the result just stored and the
        // flagged label.
        return this.this$0.invoke(null, this);
    }
}
