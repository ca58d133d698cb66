/*
 * Draws an open stroked arc of one colour, centred in the draw scope inside a square of side twice
 * the radius. The stroke width and cap are taken as given.
 */
package ui.shapes

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class SolidArcPainter(
    private val radius: Float,
    private val color: Long,
    private val startAngle: Float,
    private val sweepAngle: Float,
    private val strokeWidth: Float,
    private val strokeCap: StrokeCap
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val width = drawScope.size.width
        val height = drawScope.size.height
        val two = 2f
        // Arc centred in the canvas
        val topLeft = Offset(width / two - radius, height / two - radius)
        val diameter = radius * two
        val arcSize = Size(diameter, diameter)
        val style = Stroke(
            width = strokeWidth,
            cap = strokeCap
        )
        // toULong selects the Color constructor that takes the packed colour value, so color must
        // already hold that packed form. useCenter is false, so no lines are drawn to the centre.
        drawScope.drawArc(Color(color.toULong()), startAngle, sweepAngle, false, topLeft, arcSize, style = style)
    }
}
