package app.permission

import animation.Animatable2
import functions.NullaryFunction
import geometry.PointerOffset
import gestures.PressScope
import interaction.InteractionHub
import scheduling.TaskScope
import app.state.MutableStateHolder

class ProgressAnimateSuspend(
    private val animationSpec: InteractionHub,
    private val progressAnimatable: Animatable2,
    private val coroutineScope: TaskScope,
    private val nextStepState: MutableStateHolder
) : suspend (PressScope, PointerOffset) -> Unit {

    override suspend fun invoke(gestureScope: PressScope, initialOffset: PointerOffset) {
        val remainingOffset = initialOffset.packedValue
        // The next step is read when the gesture fires, so it follows the latest state value. The
        // cast fails if the state does not hold a NullaryFunction.
        val nextStep = this.nextStepState.value as NullaryFunction
        PermissionUi.animateDismiss(gestureScope, remainingOffset, this.animationSpec, this.progressAnimatable, 2000, this.coroutineScope, nextStep)
    }
}
