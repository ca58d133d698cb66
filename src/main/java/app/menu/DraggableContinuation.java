/*
 * Keeps the state of a suspended MediaRepoState.runDrag call. On resume it stores the value, sets
 * the sign bit of label and calls runDrag on its owner with two nulls and itself.
 */
package app.menu;

import app.coroutine2.ContinuationImpl;
import app.dispatch.MediaRepoState;

public final class DraggableContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MediaRepoState owner;

    public DraggableContinuation(MediaRepoState mediaRepoState, ContinuationImpl completion) {
        super(completion);
        this.owner = mediaRepoState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.runDrag(null, null, this);
    }
}
