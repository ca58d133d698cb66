/*
 * Draws radial tick marks around the canvas centre and a small triangle just outside the ring's
 * top, with radius 0.35 of uiSize's numeric value used directly as pixels.
 */
package app.compass

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

internal class TickRing(
    private val tickColor: Color,
    private val uiSize: Dp,
    private val pathColor: Color
) :
    (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val radius = uiSize.value * 0.35f
        val center = drawScope.center
        val n = 360
        // One tick every 2 degrees, thicker every 30 degrees
        for (i in (0 until n) step 2) {
            val angle = Math.toRadians(i.toDouble())

            val startX = center.x + ((radius * 0.8f) * cos(angle)).toFloat()
            val startY = center.y + ((radius * 0.8f) * sin(angle)).toFloat()

            val endX = center.x + ((radius * 0.95f) * cos(angle)).toFloat()
            val endY = center.y + ((radius * 0.95f) * sin(angle)).toFloat()

            // 180 ticks in all; the 12 at multiples of 30 degrees are 2dp wide.
            val calibrationStroke = if (i % 30 == 0) with(drawScope) { 2.dp.toPx() } else with(drawScope) { 1.dp.toPx() }

            drawScope.drawLine(tickColor, Offset(startX, startY), Offset(endX, endY), calibrationStroke)
        }

        // With a radius of 100, ticks run from 80 to 95 px out and the triangle is 6 wide.
        val pathSize = radius * 0.06f

        // Small triangle pointing down at the top of the ring
        Path().apply {
            // The apex sits at 1.06 radius above the centre and the base at exactly the radius, so
            // the triangle's point faces away from the ring.
            moveTo(center.x, center.y - radius * 1.06f)
            lineTo(center.x - pathSize / 2, center.y - radius * 1.06f + pathSize)
            lineTo(center.x + pathSize / 2, center.y - radius * 1.06f + pathSize)
            close()
        }.also { drawScope.drawPath(path = it, color = pathColor) }
    }
}
