/*
 * Draws one arc, with the start, sweep and size fixed at construction, in black at 30% alpha as a
 * DrawScope callback.
 */
package chart.canvas

import androidx.compose.ui.graphics.drawscope.DrawScope
import app.dispatch.UiHelpers
import androidx.compose.ui.graphics.Color

internal class TranslucentArcDrawer(
    private val startAngle: Float,
    private val sweepAngle: Float,
    private val width: Float,
    private val height: Float
) : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
        // Draw translucent arc
        UiHelpers.drawColorArc(
            p1,
            startAngle,
            sweepAngle,
            width,
            height,
            Color.Black.copy(alpha = 0.3f)
        )
    }
}
