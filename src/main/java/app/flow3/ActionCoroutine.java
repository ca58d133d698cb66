/*
 * Wraps a call to one of two ActionTarget methods as a two-argument suspend lambda, with the mode
 * choosing which method runs. invoke builds a fresh copy through create and runs its body at once,
 * passing Unit as the resume value. The body never suspends and always finishes with Unit. Modes
 * 0, 3 and 6 run runPrimary; modes 1, 2, 4, 5 and every other value run runSecondary.
 */
package app.flow3;

import app.continuations.Continuation2;
import app.coroutine2.SuspendLambda;
import app.coroutines2.CoroutineSingletons;
import functions.BinaryFunction;
import app.scheduling.CoroutineScope;
import app.types.Unit;

public final class ActionCoroutine extends SuspendLambda implements BinaryFunction {
    /**
     * Picks the branch in create, invoke and invokeSuspend. It is fixed for each instance, and
     * create copies it unchanged for values 0 to 6.
     */
    public final int mode;
    public final ActionTarget owner;

    public ActionCoroutine(ActionTarget target, Continuation2 completion, int mode) {
        super(2, completion);
        this.mode = mode;
        this.owner = target;
    }

    /**
     * Returns a new instance with the same owner and the given completion; obj is not kept. Any
     * mode outside 0 to 6 is copied as 7, so mode 9 becomes 7, and that still runs runSecondary,
     * the same method mode 9 would have run.
     */
    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        int mode = this.mode;
        ActionTarget owner = this.owner;
        switch (mode) {
            case 0: return new ActionCoroutine(owner, completion, 0);
            case 1: return new ActionCoroutine(owner, completion, 1);
            case 2: return new ActionCoroutine(owner, completion, 2);
            case 3: return new ActionCoroutine(owner, completion, 3);
            case 4: return new ActionCoroutine(owner, completion, 4);
            case 5: return new ActionCoroutine(owner, completion, 5);
            case 6: return new ActionCoroutine(owner, completion, 6);
            default: return new ActionCoroutine(owner, completion, 7);
        }
    }

    @Override
    public final Object invoke(Object obj, Object completionObj) {
        int mode = this.mode;
        Object scope = obj;
        Continuation2 completion = (Continuation2) completionObj;
        // Every branch does the same thing. The first argument must be a CoroutineScope or the
        // cast throws. The new instance's invokeSuspend result is returned directly, so the action
        // has finished by the time this call returns.
        switch (mode) {
            case 0: return ((ActionCoroutine) create((CoroutineScope) scope, completion)).invokeSuspend(Unit.INSTANCE);
            case 1: return ((ActionCoroutine) create((CoroutineScope) scope, completion)).invokeSuspend(Unit.INSTANCE);
            case 2: return ((ActionCoroutine) create((CoroutineScope) scope, completion)).invokeSuspend(Unit.INSTANCE);
            case 3: return ((ActionCoroutine) create((CoroutineScope) scope, completion)).invokeSuspend(Unit.INSTANCE);
            case 4: return ((ActionCoroutine) create((CoroutineScope) scope, completion)).invokeSuspend(Unit.INSTANCE);
            case 5: return ((ActionCoroutine) create((CoroutineScope) scope, completion)).invokeSuspend(Unit.INSTANCE);
            case 6: return ((ActionCoroutine) create((CoroutineScope) scope, completion)).invokeSuspend(Unit.INSTANCE);
            default: return ((ActionCoroutine) create((CoroutineScope) scope, completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspendedState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Each case passes the resume value to the same helper, then calls into owner and returns
        // Unit. No case returns the suspended marker, so callers always get a finished result.
        switch (this.mode) {
            case 0:
                android.support.v4.media.session.b_2.U(value);
                this.owner.runPrimary();
                return Unit.INSTANCE;
            case 1:
                android.support.v4.media.session.b_2.U(value);
                this.owner.runSecondary();
                return Unit.INSTANCE;
            case 2:
                android.support.v4.media.session.b_2.U(value);
                this.owner.runSecondary();
                return Unit.INSTANCE;
            case 3:
                android.support.v4.media.session.b_2.U(value);
                this.owner.runPrimary();
                return Unit.INSTANCE;
            case 4:
                android.support.v4.media.session.b_2.U(value);
                this.owner.runSecondary();
                return Unit.INSTANCE;
            case 5:
                android.support.v4.media.session.b_2.U(value);
                this.owner.runSecondary();
                return Unit.INSTANCE;
            case 6:
                android.support.v4.media.session.b_2.U(value);
                this.owner.runPrimary();
                return Unit.INSTANCE;
            default:
                android.support.v4.media.session.b_2.U(value);
                this.owner.runSecondary();
                return Unit.INSTANCE;
        }
    }
}
