package app.permission

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

class ProgressAnimateSuspend(
    private val animationSpec: MutableInteractionSource,
    private val progressAnimatable: Animatable<Float, AnimationVector1D>,
    private val coroutineScope: CoroutineScope,
    private val nextStepState: State<*>
) : suspend (PressGestureScope, Offset) -> Unit {

    override suspend fun invoke(gestureScope: PressGestureScope, initialOffset: Offset) {
        val remainingOffset = initialOffset
        // The next step is read when the gesture fires, so it follows the latest state value. The
        // cast fails if the state does not hold a function.
        @Suppress("UNCHECKED_CAST")
        val nextStep = this.nextStepState.value as () -> Unit
        PermissionUi.animateDismiss(gestureScope, remainingOffset, this.animationSpec, this.progressAnimatable, 2000, this.coroutineScope, nextStep)
    }
}
