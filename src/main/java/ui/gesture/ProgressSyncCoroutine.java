/*
 * Coroutine body that keeps a float progress state in step with a target state. While syncingState
 * is true, it waits until progress comes within a tolerance of the target and then clears
 * syncingState. While syncingState is false and no drag is under way, it copies the target
 * straight into progress. kind selects the tolerance and is carried into each fresh instance made
 * by create. The body contains no suspension point, so each run makes one check and returns.
 */
package ui.gesture;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProgressSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MutableState syncingState;
    public final State targetState;
    public final MutableFloatState progressState;
    public final MutableState draggingState;
    public final int kind;

    public ProgressSyncCoroutine(MutableState syncingState, State targetState, MutableFloatState progressState, MutableState draggingState, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.syncingState = syncingState;
        this.targetState = targetState;
        this.progressState = progressState;
        this.draggingState = draggingState;
    }

    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new ProgressSyncCoroutine(this.syncingState, this.targetState, this.progressState, this.draggingState, continuation, 0);
            default:
                return new ProgressSyncCoroutine(this.syncingState, this.targetState, this.progressState, this.draggingState, continuation, 1);
        }
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0: {
                // invoke builds a fresh instance through create and runs its body once with Unit.
                // Because the body never suspends, returning Unit straight away gives the finished
                // result.
                ProgressSyncCoroutine coroutine = (ProgressSyncCoroutine) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                ProgressSyncCoroutine coroutine = (ProgressSyncCoroutine) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows right away if the resumed value is a failure result, before any state is read.
        ResultKt.throwOnFailure(obj);
        // Syncing ends once the progress is within this distance of the target.
        float tolerance;
        switch (i) {
            case 0:
                tolerance = 0.0001f;
                break;
            default:
                // The default branch covers kind 1 and any other value.
                tolerance = 0.5f;
                break;
        }
        if (((Boolean) this.syncingState.getValue()).booleanValue()) {
            // For kind 1, a target of 10.0 and progress of 9.7 differ by 0.3, which is below 0.5,
            // so syncing ends. With progress at 9.4 the gap is 0.6, so syncing stays TRUE and
            // progress is left untouched.
            if (Math.abs(((Number) this.targetState.getValue()).floatValue() - this.progressState.getFloatValue()) < tolerance) {
                this.syncingState.setValue(Boolean.FALSE);
            }
        } else if (!((Boolean) this.draggingState.getValue()).booleanValue()) {
            this.progressState.setFloatValue(((Number) this.targetState.getValue()).floatValue());
        }
        return unit;
    }
}
