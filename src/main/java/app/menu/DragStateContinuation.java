/*
 * Keeps the state of a suspended MediaRepoState.runDragTo call. On resume it saves the value in
 * result, sets the sign bit of label and calls runDragTo on its owner again with null for the
 * first three arguments and itself.
 */
package app.menu;

import app.continuations.Continuation2;
import app.coroutine2.ContinuationImpl;
import app.dispatch.MediaRepoState;

public final class DragStateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MediaRepoState owner;

    public DragStateContinuation(MediaRepoState mediaRepoState, Continuation2 completion) {
        super(completion);
        this.owner = mediaRepoState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.runDragTo(null, null, null, this);
    }
}
