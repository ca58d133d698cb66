/*
 * Saves label and result when DefaultsLoader.invoke suspends, and re-enters invoke with itself
 * once resumed.
 */
package app.flow;

import app.continuation.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class StreamRewindContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final DefaultsLoader this$0;

    public StreamRewindContinuation(DefaultsLoader loader, Continuation2 completion) {
        this.this$0 = loader;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // Calls invoke with null and this continuation, which holds the resumed result and flagged
        // label.
        return this.this$0.invoke(null, this);
    }
}
