/*
 * Pointer-input handler that, each time it is invoked with a pointer scope, builds a
 * SwipeDismissJob from its captured callback, feedback, view model, threshold and five state
 * objects. It hands that job to t2.j.g with the scope and the continuation. It keeps no state of
 * its own beyond those final references.
 */
package ui.gesture;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class DragGestureHandler implements PointerInputEventHandler {
    public final uh.a_2 callback;
    public final c2.a_2 feedback;
    public final SettingsViewModel viewModel;
    /**
     * Read only to forward it to each new SwipeDismissJob.
     */
    public final float threshold;
    public final MutableState dragging;
    public final MutableState animating;
    public final MutableState snapping;
    public final MutableFloatState offset;
    public final MutableState targetOffset;

    public DragGestureHandler(uh.a_2 callback, c2.a_2 feedback, SettingsViewModel viewModel, float threshold, MutableState dragging, MutableState animating, MutableState snapping, MutableFloatState offset, MutableState targetOffset) {
        this.callback = callback;
        this.feedback = feedback;
        this.viewModel = viewModel;
        this.threshold = threshold;
        this.dragging = dragging;
        this.animating = animating;
        this.snapping = snapping;
        this.offset = offset;
        this.targetOffset = targetOffset;
    }

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(PointerInputScope pointerInputScope, Continuation<? super Unit> continuation) {
        // A fresh job is built on every invocation, so no job state carries over between
        // invocations.
        Object result = t2.j.g(pointerInputScope, new SwipeDismissJob(this.callback, this.feedback, this.viewModel, this.threshold, this.dragging, this.animating, this.snapping, this.offset, this.targetOffset, null), continuation);
        // The suspended marker is passed up so the caller suspends; any other result becomes Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
