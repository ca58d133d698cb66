/*
 * Holds the resume state of EventProcessor.runLoop. When resumed, it stores the incoming value in
 * result, sets the sign bit of label and calls runLoop again with its owner and itself.
 */
package app.flow3;

import app.coroutine2.ContinuationImpl;

public final class ControllerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final EventProcessor owner;

    public ControllerContinuation(EventProcessor processor, ContinuationImpl completion) {
        super(completion);
        this.owner = processor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return EventProcessor.runLoop(this.owner, this);
    }
}
