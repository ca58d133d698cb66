/*
 * Returns the progress animatable to 0 when run as a suspend block. Branch 0 jumps there at once
 * with snapTo; any other branch animates there with animateTo.
 */
package app.permission

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

class ProgressResetSuspend(
    private val progressAnimatable: Animatable<Float, AnimationVector1D>,
    private val branch: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (this.branch == 0) {
            this.progressAnimatable.snapTo(0.0f)
        } else {
            this.progressAnimatable.animateTo(0.0f)
        }
    }
}
