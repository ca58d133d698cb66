/*
 * Keeps the state of a suspended EventProcessor.processWorker call, holding the Controller and
 * Sheet it uses across the suspension. On resume it stores the value, sets the sign bit of label
 * and calls processWorker again with its owner, null for the second argument, and itself.
 */
package app.flow3;

import app.coroutine2.ContinuationImpl;
import app.interaction.Sheet;

public final class WorkerContinuation extends ContinuationImpl {
    public Controller controller;
    public Object result;
    public Sheet sheet;
    public int label;
    public final EventProcessor owner;

    public WorkerContinuation(EventProcessor processor, ContinuationImpl completion) {
        super(completion);
        this.owner = processor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return EventProcessor.processWorker(this.owner, null, this);
    }
}
