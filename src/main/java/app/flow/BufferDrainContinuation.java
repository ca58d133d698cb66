package app.flow;

import app.continuation.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class BufferDrainContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final DefaultsLoader this$0;

    public BufferDrainContinuation(DefaultsLoader loader, Continuation2 completion) {
        this.this$0 = loader;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // label keeps its low bits and gains the 0x80000000 sign bit. result is set before emit
        // re-enters.
        this.label |= 0x80000000;
        return this.this$0.emit(null, this);
    }
}
