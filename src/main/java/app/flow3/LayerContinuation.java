/*
 * Keeps the state of a suspended Layers.awaitInput call, along with the InputLayer and InputNode
 * it is working on. On resume it saves the value in result, sets the sign bit of label and calls
 * awaitInput again with null for both leading arguments and itself.
 */
package app.flow3;

import app.continuations.Continuation2;
import app.coroutine2.ContinuationImpl;
import app.pointer.InputLayer;
import app.pointer.InputNode;

public final class LayerContinuation extends ContinuationImpl {
    public InputLayer layer;
    public InputNode node;
    public Object result;
    public int label;

    public LayerContinuation(Continuation2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return Layers.awaitInput(null, null, this);
    }
}
