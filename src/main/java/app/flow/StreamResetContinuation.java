/*
 * Keeps label and result for a suspended DefaultsLoader.invoke call; resuming re-enters invoke
 * with this object.
 */
package app.flow;

import app.continuation.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class StreamResetContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final DefaultsLoader this$0;

    public StreamResetContinuation(DefaultsLoader loader, Continuation2 completion) {
        this.this$0 = loader;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // Passes a null value and itself, so invoke sees the stored result and the label with its
        // top bit set.
        return this.this$0.invoke(null, this);
    }
}
