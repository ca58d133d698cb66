/*
 * Draws a gauge arc from 12 o'clock plus a needle from the canvas centre to the arc's far end. Arc
 * and needle share one radius and stroke width converted from Dp with the scope's density; the
 * needle, drawn second in mode, lies over the arc.
 */
package app.compass

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import kotlin.math.cos
import kotlin.math.sin

internal class GaugeArc(
    private val uiSize: Dp,
    private val uiStroke: Dp,
    private val color: Color,
    private val clockwise: Boolean,
    private val sweepAngle: Float,
    private val mode: Color
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        val center = drawScope.center
        val dpToPx = 2
        // Compose angles run clockwise from 3 o'clock, so 270 is the top and a negated sweep runs
        // the arc counter-clockwise.
        val shiftedSweep = if (clockwise) sweepAngle else -sweepAngle
        val r = with(drawScope) { uiSize.toPx() }
        val stroke = with(drawScope) { uiStroke.toPx() }

        drawScope.drawArc(
            color = color,
            startAngle = 270f,
            sweepAngle = shiftedSweep,
            useCenter = false,

            topLeft = Offset(
                center.x - r,
                center.y - r
            ),

            size = Size(
                width = r * dpToPx,
                height = r * dpToPx
            ),

            style = Stroke(
                width = stroke,
                )
        )

        // Needle from the centre to the end of the arc
        val needleAngle = if(clockwise) sweepAngle + 270 else 270-sweepAngle + 360
        // For a sweep of 90, clockwise gives 360 % 360 = 0 (3 o'clock) and otherwise 270 - 90 +
        // 360 = 540 % 360 = 180 (9 o'clock).
        val angle = Math.toRadians(((needleAngle) % 360).toDouble())
        val end = Offset(
            x = center.x + r * cos(angle).toFloat(),
            y = center.y + r * sin(angle).toFloat()
        )

        drawScope.drawLine(
            color = mode,
            start = center,
            end = end,
            strokeWidth = stroke
        )
    }
}
