/*
 * Coroutine body that finishes a snap: when the snapping flag is set and the offset has come close
 * enough to the target, it clears the flag and sets the offset exactly to the target, removing the
 * leftover gap. create keeps the variant, mapping any non-zero value to 1. invoke runs a new
 * instance straight through without suspending.
 */
package ui.gesture;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Ends a pending snap once the offset is close to its target: variant 0 within 0.0001, any other variant within 0.5.
 */
public final class SliderSnapEffect extends SuspendLambda implements Function2 {
    public final int switching_field;
    public final MutableState snapping;
    public final MutableState target;
    public final MutableFloatState offset;

    /**
     * The trailing int picks the tolerance: 0 is the tight one and every other value the loose
     * one.
     */
    public SliderSnapEffect(MutableState snapping, MutableState target, MutableFloatState offset, Continuation continuation, int i) {
        super(2, continuation);
        this.switching_field = i;
        this.snapping = snapping;
        this.target = target;
        this.offset = offset;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        switch (this.switching_field) {
            case 0:
                return new SliderSnapEffect(this.snapping, this.target, this.offset, continuation, 0);
            default:
                return new SliderSnapEffect(this.snapping, this.target, this.offset, continuation, 1);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switching_field) {
            case 0: {
                // Each call runs a fresh copy to the end and returns Unit.
                SliderSnapEffect effect = (SliderSnapEffect) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                effect.invokeSuspend(unit);
                return unit;
            }
            default: {
                SliderSnapEffect effect = (SliderSnapEffect) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                effect.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        switch (this.switching_field) {
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                // Example: target 10 and offset 9.99995 differ by 0.00005, below 0.0001, so
                // snapping ends and offset becomes 10. Offset 9.999 differs by 0.001, and nothing
                // changes.
                if (((Boolean) this.snapping.getValue()).booleanValue() && Math.abs(((Number) this.target.getValue()).floatValue() - this.offset.getFloatValue()) < 0.0001f) {
                    this.snapping.setValue(Boolean.FALSE);
                    // The target is read again rather than reused and written as is, so afterwards
                    // offset equals target exactly.
                    this.offset.setFloatValue(((Number) this.target.getValue()).floatValue());
                }
                return Unit.INSTANCE;
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                // Example: target 200 and offset 199.7 differ by 0.3, so offset becomes 200 and
                // snapping ends. At 199.5 the gap equals 0.5, and the strict test fails.
                if (((Boolean) this.snapping.getValue()).booleanValue() && Math.abs(((Number) this.target.getValue()).floatValue() - this.offset.getFloatValue()) < 0.5f) {
                    this.snapping.setValue(Boolean.FALSE);
                    this.offset.setFloatValue(((Number) this.target.getValue()).floatValue());
                }
                return Unit.INSTANCE;
            }
        }
    }
}
