/*
 * Suspends until the animatable moves from its current value to target over durationMillis at
 * constant speed, because the tween uses linear easing.
 */
package app.playback.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

suspend fun animateValue(
    animatable: Animatable<Float, AnimationVector1D>,
    target: Float,
    durationMillis: Int
) {
    animatable.animateTo(
        target,
        tween(durationMillis, easing = LinearEasing)
    )
}
