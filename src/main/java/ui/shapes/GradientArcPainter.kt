/*
 * Draws an open stroked arc centred in the draw scope, coloured by a sweep gradient. The
 * gradient's colour stops are packed into the part of the circle the sweep covers. The arc is
 * drawn from startAngle plus angleOffset, while the stops do not depend on either angle. A single
 * colour is doubled into two identical stops, and several colours are spaced evenly across the
 * swept range.
 */
package ui.shapes

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.StrokeCap

class GradientArcPainter(
    private val sweepAngle: Float,
    private val colors: List<Color>,
    private val startAngle: Float,
    private val angleOffset: Float,
    private val radius: Float,
    private val strokeWidth: Float,
    private val strokeCap: StrokeCap
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val center = drawScope.center
        // The gradient covers the swept fraction, with the gap split evenly around its seam
        val effectiveStartDistribution = (360 - sweepAngle) / 360f / 2
        // A sweep of 270 gives a start of 90/360/2 = 0.125 and an end of 0.125 + 0.75 = 0.875.
        val effectiveEndDistribution = effectiveStartDistribution + sweepAngle / 360f

        // Two stops with the same colour fill the swept range uniformly.
        val colorStops = if (colors.size == 1) {
            listOf(
                effectiveStartDistribution to colors.single(),
                effectiveEndDistribution to colors.single()
            )
        } else {
            // Three colours get offsets 0, 0.5 and 1, which map to stops 0.125, 0.5 and 0.875 for
            // a 270 sweep.
            colors.mapIndexed { index, color ->
                val offset = index / (colors.size - 1f)
                val stop = effectiveStartDistribution + (effectiveEndDistribution - effectiveStartDistribution) * offset
                stop to color
            }
        }
        val brush = Brush.sweepGradient(
            *colorStops.toTypedArray(),
            center = center
        )

        val centerX = center.x
        val centerY = center.y
        // The arc's top-left corner.
        val topLeft = Offset(centerX - radius, centerY - radius)
        // The bounding square has a side of twice the radius, so the stroke straddles the circle
        // of that radius.
        val diameter = radius * 2
        val arcSize = Size(diameter, diameter)

        // useCenter is false, so only the stroked curve is drawn, not a wedge to the centre.
        drawScope.drawArc(
            brush,
            startAngle + angleOffset,
            sweepAngle,
            false,
            topLeft,
            arcSize,
            style = Stroke(
                width = strokeWidth,
                cap = strokeCap
            )
        )
    }
}
