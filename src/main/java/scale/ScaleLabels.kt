package scale

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * The GPS tracker scale's labels (GpsSpeedScale): its colours, one [angleStep] wide zone each
 * from [startAngle] clockwise, [gap] degrees apart, in a rim half as wide as the speed band
 * ([strokeWidth] at [radius]) along its outer edge.
 */
@Composable
fun ScaleLabels(
    modifier: Modifier,
    startAngle: Float,
    angleStep: Float,
    strokeWidth: Float,
    radius: Float,
    labels: List<Any?>,
    gap: Int,
) {
    Canvas(modifier) {
        val rim = radius + 0.75f * strokeWidth
        val topLeft = Offset(center.x - rim, center.y - rim)
        labels.forEachIndexed { i, color ->
            drawArc(color as Color, startAngle + i * angleStep, angleStep - gap, false, topLeft, Size(2f * rim, 2f * rim), style = Stroke(0.5f * strokeWidth))
        }
    }
}
