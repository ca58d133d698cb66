package app.permission;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.gestures.TapGestureDetectorKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.State;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

/**
 * The kind picks the gesture routine. The roles of block, callback, onDrag and state differ per
 * kind, and each branch casts them accordingly. (Kind 1 and the default were split off into
 * PointerHandlerBranches.java.)
 */
public final class PointerHandler implements PointerInputEventHandler {
    public final Object block;
    public final int kind;
    public final Object callback;
    public final Object onDrag;
    public final Object state;

    public PointerHandler(Object state, Object callback, Object block, Object onDrag, int kind) {
        this.kind = kind;
        this.state = state;
        this.callback = callback;
        this.block = block;
        this.onDrag = onDrag;
    }

    @Override
    public final Object invoke(PointerInputScope gestureScope, Continuation completion) {
        // The suspended marker passes straight through, so the caller can resume later; any other
        // result becomes Unit.
        // Kind 0: state must be a MutableInteractionSource, callback an Animatable, block a
        // CoroutineScope and onDrag a State; a press runs ProgressAnimateSuspend.
        final var obj = TapGestureDetectorKt.detectTapGestures(
                gestureScope, null, null,
                new ProgressAnimateSuspend((MutableInteractionSource) state, (Animatable) callback, (CoroutineScope) block, (State) onDrag),
                null, completion);
        return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : Unit.INSTANCE;
    }
}
