/*
 * Pointer-input handler that, on each invocation, builds a PressGestureJob from its captured
 * callback, feedback, view model and five state objects. It then passes that job with the pointer
 * scope and continuation to t2.j.g. The fields are only forwarded, never read here, and no
 * threshold is taken.
 */
package ui.gesture;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PressGestureHandler implements PointerInputEventHandler {
    public final uh.a_2 callback;
    public final c2.a_2 feedback;
    public final SettingsViewModel viewModel;
    public final MutableState dragging;
    public final MutableState animating;
    public final MutableState snapping;
    public final MutableFloatState offset;
    public final MutableState targetOffset;

    public PressGestureHandler(uh.a_2 callback, c2.a_2 feedback, SettingsViewModel viewModel, MutableState dragging, MutableState animating, MutableState snapping, MutableFloatState offset, MutableState targetOffset) {
        this.callback = callback;
        this.feedback = feedback;
        this.viewModel = viewModel;
        this.dragging = dragging;
        this.animating = animating;
        this.snapping = snapping;
        this.offset = offset;
        this.targetOffset = targetOffset;
    }

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(PointerInputScope pointerInputScope, Continuation<? super Unit> continuation) {
        // A new job is built per invocation, so nothing carries over from an earlier one.
        Object result = t2.j.g(pointerInputScope, new PressGestureJob(this.callback, this.feedback, this.viewModel, this.dragging, this.animating, this.snapping, this.offset, this.targetOffset, null), continuation);
        // Returns the suspended marker unchanged so suspension propagates; anything else yields
        // Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
