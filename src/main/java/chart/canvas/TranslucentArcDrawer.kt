package chart.canvas

import androidx.compose.ui.graphics.drawscope.DrawScope
import app.dispatch.UiHelpers
import u1.s_2

/**
 * All geometry comes from the constructor. Only the colour and the final argument are fixed.
 */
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
            s_2.b(s_2.b, 0.3f),
            68
        )
    }
}
