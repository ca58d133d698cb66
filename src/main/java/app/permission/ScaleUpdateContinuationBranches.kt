package app.permission

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import app.coroutine4.a6_2

// Split off from ScaleUpdateContinuation (arity 1): waits in group 4, as the spec holder a6_2 is
// in no file.
class ScaleUpdateContinuationBranches(val p1: Any, val p2: Int, val p3: Any) {
    suspend fun invoke() {
        val animatable2 = p1 as Animatable<Int, AnimationVector1D>
        val targetValue = p3 as a6_2
        animatable2.animateTo(p2, targetValue.b)
    }
}
