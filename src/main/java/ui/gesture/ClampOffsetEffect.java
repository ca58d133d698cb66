/*
 * Coroutine body that keeps an offset and a target value inside the range from -limit to limit.
 * While not dragging, it clamps the offset state in place. While neither dragging nor animating,
 * it clamps the target and, only when that changes the value, passes the clamped value to the
 * controller's setSpeedLimit instead of writing the target state. It never suspends, so each
 * launch runs straight through.
 */
package ui.gesture;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.flow.SettingsViewModel;
import kotlin.ResultKt;
import kotlin.ranges.RangesKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClampOffsetEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState dragging;
    public final float limit;
    public final MutableState animating;
    public final SettingsViewModel controller;
    public final MutableFloatState offset;
    public final State targetOffset;

    public ClampOffsetEffect(MutableState dragging, float limit, MutableState animating, SettingsViewModel controller, MutableFloatState offset, State targetOffset, Continuation continuation) {
        super(2, continuation);
        this.dragging = dragging;
        this.limit = limit;
        this.animating = animating;
        this.controller = controller;
        this.offset = offset;
        this.targetOffset = targetOffset;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a new instance holding the same captured states; the scope argument is
        // ignored.
        return new ClampOffsetEffect(this.dragging, this.limit, this.animating, this.controller, this.offset, this.targetOffset, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Runs the new instance's body directly; since that body never returns the suspended
        // marker, Unit is returned either way.
        ClampOffsetEffect effect = (ClampOffsetEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        if (!((Boolean) this.dragging.getValue()).booleanValue()) {
            // limit must not be negative: then min exceeds max and coerceIn throws
            // IllegalArgumentException.
            float min = -this.limit;
            float max = this.limit;
            MutableFloatState offsetState = this.offset;
            // Example: limit 100 and offset -130 clamps to -100, which is written back; offset 40
            // comes back unchanged, so no write happens.
            final float clamped = RangesKt.coerceIn(offsetState.getFloatValue(), min, max);
            if (clamped != offsetState.getFloatValue()) {
                offsetState.setFloatValue(clamped);
            }
        }
        // dragging is read again here, and the target is clamped only when both flags are false.
        if (!((Boolean) this.dragging.getValue()).booleanValue() && !((Boolean) this.animating.getValue()).booleanValue()) {
            float min = -this.limit;
            float max = this.limit;
            State targetState = this.targetOffset;
            final float clamped = RangesKt.coerceIn(((Number) targetState.getValue()).floatValue(), min, max);
            if (clamped != ((Number) targetState.getValue()).floatValue()) {
                this.controller.setSpeedLimit(clamped);
            }
        }
        return Unit.INSTANCE;
    }
}
