/*
 * Stores label and result for a suspended DefaultsLoader.invoke call and calls invoke again on
 * resumption.
 */
package app.flow;

import app.continuation.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class StreamSkipContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final DefaultsLoader this$0;

    public StreamSkipContinuation(DefaultsLoader loader, Continuation2 completion) {
        this.this$0 = loader;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // Re-enters invoke with a null value and this object, whose label has just had its top bit
        // set.
        return this.this$0.invoke(null, this);
    }
}
