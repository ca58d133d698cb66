/*
 * Keeps the state of a suspended helper call. On resume it stores the value, sets the sign bit of
 * label and calls the same helper again with two nulls and itself.
 */
package app.menu;

import app.continuations.Continuation2;
import app.coroutine2.ContinuationImpl;

public final class InternalAnchorContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public InternalAnchorContinuation(Continuation2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return androidx.compose.material3.internal.a_2.a(null, null, this);
    }
}
