/*
 * Holds coroutine bodies for Compose animations, picked by arity. Arity 0 animates an Animatable
 * to 1 over p2 milliseconds with linear easing, then calls the p3 callback. Any other arity
 * scrolls a ScrollState to an offset computed from p2 and the density.
 */
package app.permission

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

// Runs one of several coroutine bodies, chosen by [arity].
class ScaleUpdateContinuation(val p1: Any, val p2: Int, val p3: Any, val arity: Int) :
    suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (arity) {
            0 -> {
                val animatable = p1 as Animatable<Float, AnimationVector1D>
                val onComplete = p3 as () -> Unit
                val spec = tween<Float>(p2, easing = LinearEasing)
                animatable.animateTo(1.0f, spec)
                // This runs only after animateTo returns normally; if the animation is
                // interrupted, animateTo throws CancellationException and the callback is skipped.
                onComplete.invoke()
            }
            // Arity 1 (an Int animatable to p2 with a spec holder that no file holds) was split off
            // into ScaleUpdateContinuationBranches.kt.
            else -> {
                val density = p1 as Density
                val editStartPx = with(density) { 200.dp.toPx() }
                val horizontalPaddingPx = with(density) { 16.dp.toPx() }
                val toolbarPaddingPx = with(density) { 16.dp.toPx() }
                // Example at density 2: each step is 400 + 32 = 432 px. For p2 = 1 the result is
                // 432 − 32 = 400; for p2 = 0 it is −32, which the next lines clamp to 0.
                val extraSpace = (editStartPx + horizontalPaddingPx) * p2 - toolbarPaddingPx
                val targetOffset = extraSpace.toInt()
                val startOffset = targetOffset.let { if (it < 0) 0 else it }
                val scrollState = p3 as ScrollState
                // Scrolls by the difference from the current value, so the end position is the
                // absolute offset whatever the scroll started at.
                scrollState.animateScrollBy(
                    (startOffset - scrollState.value).toFloat(),
                    SpringSpec()
                )
            }
        }
    }
}
