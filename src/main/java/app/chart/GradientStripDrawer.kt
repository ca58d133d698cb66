/*
 * Draws a gradient strip along the centre line of the draw area, inset from both ends, and a round
 * thumb on it. Horizontal strips run left to right and vertical ones bottom to top. Each value in
 * stops becomes one colour stop, placed by its index over steps and coloured by where its value
 * lies between the smallest and largest stop. The thumb sits at segmentCount over steps of the
 * strip length.
 */
package app.chart

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp

class GradientStripDrawer(
    val orientation: ChartOrientation,
    val inset: Float,
    val stops: List<Float>,
    val strokeWidth: Float,
    val segmentCount: Int,
    val steps: Int,
    val color: Color
) : (DrawScope) -> Unit {
    override operator fun invoke(scope: DrawScope) {
        val w = scope.size.width
        val h = scope.size.height
        val (start, end) = when (orientation) {
            ChartOrientation.Horizontal -> {
                val y = h / 2
                Offset(inset, y) to Offset(w - inset, y)
            }
            ChartOrientation.Vertical -> {
                val x = w / 2
                // Vertical strips start at the bottom, so the first colour stop and low thumb
                // positions sit low on screen.
                Offset(x, h - inset) to Offset(x, inset)
            }
        }
        val rangeMin = stops.minOrNull() ?: 0f
        val rangeMax = stops.maxOrNull() ?: 0f
        val span = rangeMax - rangeMin
        // Each stop is coloured by where its value lies between the minimum and maximum
        val colors = stops.mapIndexed { i, v ->
            val r = i / steps.toFloat()
            // Equal or absent values leave nothing to scale by, so every stop takes Color.Green.
            val c = if (span == 0f) {
                Color.Green
            } else {
                // Example: stops from 0 to 100 and a value of 75 give 0.75, which the upper branch
                // maps halfway from Yellow to Red.
                val tt = ((v - rangeMin) / span).coerceIn(0f, 1f)
                // The lower half blends Color.Green into Color.Yellow and the upper half Color.Yellow into
                // Color.Red; 0.25 lands halfway between Green and Yellow.
                if (tt < 0.5f) {
                    lerp(Color.Green, Color.Yellow, (tt * 2f).coerceIn(0f, 1f))
                } else {
                    lerp(Color.Yellow, Color.Red, ((tt - 0.5f) * 2f).coerceIn(0f, 1f))
                }
            }
            // The pair places the colour at its index over steps, so with steps 4 the third stop
            // sits at 0.5 of the strip, whatever its value.
            r to c
        }.toTypedArray()
        val brush = if (orientation == ChartOrientation.Horizontal) {
            Brush.horizontalGradient(*colors, startX = start.x, endX = end.x)
        } else {
            Brush.verticalGradient(*colors, startY = start.y, endY = end.y)
        }
        scope.drawLine(
            brush = brush,
            start = start,
            end = end,
            strokeWidth = strokeWidth,
            cap = StrokeCap.Butt
        )
        // Thumb position along the strip
        val t = segmentCount.toFloat() / steps
        val target = if (orientation == ChartOrientation.Horizontal) {
            // Example: width 200, inset 10 and segmentCount 3 of steps 4 give x = 10 + 180 × 0.75
            // = 145.
            val x = start.x + (end.x - start.x) * t
            val y = start.y
            Offset(x, y)
        } else {
            val x = start.x
            val y = start.y + (end.y - start.y) * t
            Offset(x, y)
        }
        scope.drawCircle(
            color = color,
            radius = inset,
            center = target
        )
        // The white ring is centred 1dp outside the filled thumb and is 1dp wide, and it is drawn
        // after the thumb so it stays on top.
        scope.drawCircle(
            color = Color.White,
            radius = inset + with(scope) { 1.dp.toPx() },
            center = target,
            style = Stroke(width = with(scope) { 1.dp.toPx() })
        )
    }
}
