/*
 * Keeps the state of a suspended EventProcessor.processItem call, including the Item in progress.
 * On resume it stores the value, sets the sign bit of label and re-enters processItem with its
 * owner, null for the item argument, and this continuation.
 */
package app.flow3;

import app.coroutine2.ContinuationImpl;

public final class ItemContinuation extends ContinuationImpl {
    public Item item;
    public Object result;
    public int label;
    public final EventProcessor owner;

    public ItemContinuation(EventProcessor processor, ContinuationImpl completion) {
        super(completion);
        this.owner = processor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return EventProcessor.processItem(this.owner, null, this);
    }
}
