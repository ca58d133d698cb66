package app.flow;

import app.continuation.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class ChunkReadContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final DefaultsLoader this$0;

    public ChunkReadContinuation(DefaultsLoader loader, Continuation2 completion) {
        this.this$0 = loader;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in 0x80000000 sets label's sign bit and keeps its low bits; result is stored
        // before emit re-enters.
        this.label |= 0x80000000;
        return this.this$0.emit(null, this);
    }
}
