/*
 * Draw lambda that first draws state.dial with brush and then draws 55 tick lines from the canvas
 * center out to state.tickRadius in the given color and stroke width.
 */
package app.graphics

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.dispatch.UiHelpers
import app.layout.params.SpeedViewGpsLayoutParams
import u1.o_2
import kotlin.math.cos
import kotlin.math.sin

class SpinnerDrawer(
    private val state: SpeedViewGpsLayoutParams,
    private val brush: o_2,
    private val startAngle: Float,
    private val color: Color,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        UiHelpers.drawDial(scope, state.dial, brush)
        // The ticks start 135 degrees past startAngle. On Compose's y-down canvas, increasing
        // angles turn clockwise.
        val startAngle = startAngle + 135.0f
        val radius = state.tickRadius
        val strokeWidth = state.tickStrokeWidth
        val centerX = scope.size.width / 2.0f
        val centerY = scope.size.height / 2.0f
        var index = 0
        // Indices 0 to 54 at 5-degree steps place the last tick 270 degrees after the first.
        while (index < 55) {
            val angle = startAngle + (index * 5.0f)
            val radians = Math.toRadians(angle.toDouble()).toFloat()
            // For example, with startAngle 0, a center at (200, 200), and radius 100, the first
            // tick at 135 degrees ends near (129.3, 270.7), which is below and to the left of the
            // center.
            val endX = centerX + cos(radians) * radius
            val endY = centerY + sin(radians) * radius
            val offset1 = Offset(centerX, centerY)
            val offset2 = Offset(endX, endY)
            val lineWidth = strokeWidth
            scope.drawLine(color, offset1, offset2, lineWidth)
            index++
        }
    }
}
