package app.permission

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * Draws the hold progress as an arc. (Its other drawing mode, one radial tick line, was split off
 * into ProgressArcDrawerTick.kt.)
 */
class ProgressArcDrawer(
    private val arcColor: Long,
    private val progressAnimatable: Animatable<Float, AnimationVector1D>,
    private val arcThickness: Float,
) : (DrawScope) -> Unit {

    override fun invoke(p1: DrawScope) {
        val drawScope = p1
        // Progress is scaled to degrees, so 0.25 sweeps 90°. A start of -90° puts the arc's
        // origin at the top, because canvas angle 0 points right and angles grow clockwise.
        val sweep = this.progressAnimatable.value * 360.0f
        val stroke = Stroke(this.arcThickness)
        drawScope.drawArc(Color(this.arcColor.toULong()), -90.0f, sweep, false, style = stroke)
    }
}
