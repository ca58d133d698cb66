/*
 * Keeps the state of a suspended ResumableTask.run call, including a value held across the
 * suspension in pendingValue. On resume it saves the value, sets the sign bit of label and calls
 * run on its owner with null and itself.
 */
package app.menu;

import app.continuations.Continuation2;
import app.coroutine2.ContinuationImpl;
import app.flow2.ResumableTask;

public final class FlowCollectContinuation extends ContinuationImpl {
    public final ResumableTask owner;
    public Object pendingValue;
    public Object result;
    public int label;

    public FlowCollectContinuation(ResumableTask resumableTask, Continuation2 completion) {
        super(completion);
        this.owner = resumableTask;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(null, this);
    }
}
