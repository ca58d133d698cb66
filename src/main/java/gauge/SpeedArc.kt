package gauge

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * The GPS tracker's speed band (GpsSpeedScale's drawBehind): a white arc [strokeWidth] wide at
 * [radius] from the canvas centre, [sweepAngle] degrees from [startAngle], clockwise when
 * [clockwise] and counterclockwise otherwise.
 */
class SpeedArc(
    private val strokeWidth: Float,
    private val radius: Float,
    private val startAngle: Float,
    private val sweepAngle: Float,
    private val clockwise: Boolean,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val topLeft = Offset(scope.center.x - radius, scope.center.y - radius)
        val sweep = if (clockwise) sweepAngle else -sweepAngle
        scope.drawArc(Color.White, startAngle, sweep, false, topLeft, Size(2f * radius, 2f * radius), style = Stroke(strokeWidth))
    }
}
