package app.permission

import animation.Animatable2
import scheduling.TaskScope

class ProgressResetSuspend(
    private val progressAnimatable: Animatable2,
    private val branch: Int
) : suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        // Branch 0 jumps to zero at once; any other branch animates back to zero.
        if (this.branch == 0) {
            this.progressAnimatable.snapTo(0.0f)
        } else {
            this.progressAnimatable.animateTo(0.0f)
        }
    }
}
