package ui.gesture;

import app.state.l1_2;
import app.state.q1_2;

/**
 * Coroutine that brings progressState to the value in targetState. kind decides how close counts
 * as reached.
 */
public final class ProgressSyncCoroutine extends mh.j implements uh.e_2 {

    public final l1_2 syncingState;
    public final l1_2 targetState;
    public final q1_2 progressState;
    public final l1_2 draggingState;
    public final int kind;

    public ProgressSyncCoroutine(l1_2 syncingState, l1_2 targetState, q1_2 progressState, l1_2 draggingState, kh.c_2 continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.syncingState = syncingState;
        this.targetState = targetState;
        this.progressState = progressState;
        this.draggingState = draggingState;
    }

    /**
     * The copy gets kind 1 for any nonzero kind. obj is not used.
     */
    @Override 
    public final kh.c_2 create(Object obj, kh.c_2 continuation) {
        switch (this.kind) {
            case 0:
                return new ProgressSyncCoroutine(this.syncingState, this.targetState, this.progressState, this.draggingState, continuation, 0);
            default:
                return new ProgressSyncCoroutine(this.syncingState, this.targetState, this.progressState, this.draggingState, continuation, 1);
        }
    }

    /**
     * Both kinds do the same thing here: create a fresh copy, run its invokeSuspend once, and
     * always return unit.
     */
    @Override 
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        fi.b0_2 coroutineScope = (fi.b0_2) obj;
        kh.c_2 continuation = (kh.c_2) obj2;
        switch (i) {
            case 0: {
                ProgressSyncCoroutine coroutine = (ProgressSyncCoroutine) create(coroutineScope, continuation);
                gh.b0_2 unit = gh.b0_2.a;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                ProgressSyncCoroutine coroutine = (ProgressSyncCoroutine) create(coroutineScope, continuation);
                gh.b0_2 unit = gh.b0_2.a;
                coroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        gh.b0_2 unit = gh.b0_2.a;
        lh.a_2 suspended = lh.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.U(obj);
        // Syncing ends once the progress is within this distance of the target.
        float tolerance;
        // Example with a target of 10.0: kind 1 stops syncing at a progress of 9.6, a gap of 0.4,
        // while kind 0 needs a gap under 0.0001.
        switch (i) {
            case 0:
                tolerance = 0.0001f;
                break;
            default:
                tolerance = 0.5f;
                break;
        }
        if (((Boolean) this.syncingState.getValue()).booleanValue()) {
            // The comparison is strict, so a gap exactly equal to the tolerance keeps syncing.
            if (Math.abs(((Number) this.targetState.getValue()).floatValue() - this.progressState.h()) < tolerance) {
                this.syncingState.setValue(Boolean.FALSE);
            }
        } else if (!((Boolean) this.draggingState.getValue()).booleanValue()) {
            this.progressState.i(((Number) this.targetState.getValue()).floatValue());
        }
        return unit;
    }
}
