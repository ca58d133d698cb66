package chart.canvas

import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.platform.LocalDensity
import app.activity.AngleRange
import app.activity.SpeedUnit
import app.layout.params.GpsTrackerLayoutParams
import app.layout.params.LayoutMetrics
import app.layout.params.SpeedometerLayoutType

/** The GPS-tracker gauge's rings, from its layout: each ring a little inside the one before. */
internal class GpsTrackerMetrics(params: GpsTrackerLayoutParams) : LayoutMetrics {
    override val backgroundArcWidth = 2f * params.radius
    override val backgroundArcHeight = backgroundArcWidth
    override val brushArcWidth = 2f * (params.radius - 0.5f * params.padding)
    override val brushArcHeight = brushArcWidth
    override val valueArcWidth = 2f * (params.radius - params.padding)
    override val valueArcHeight = valueArcWidth
    // The side arc fills the scale's 90 degree gap, which runs from 45 to 135 degrees.
    override val sideArcStartAngle = 45f
    override val sideArcWidth = valueArcWidth
    override val sideArcHeight = valueArcWidth
    override val tickArcWidth = valueArcWidth - 4f * params.tickHeight
    override val tickArcHeight = tickArcWidth
    override val unitTextSize = 0.25f * params.quarter
    override val unitTextRadius = params.quarter
    override val scaleTextSize = params.needleHeight
    override val scaleTextRadius = params.markerRadius - 0.6f * params.needleWidth
    override val verticalOffset = params.shadowOffset
}

/** The dial's scale alone, without the needle: the band in the colour of the scale's start. */
@Composable
fun GpsTrackerScale(params: GpsTrackerLayoutParams, range: AngleRange, layoutType: SpeedometerLayoutType, speedUnit: SpeedUnit) {
    val size = with(LocalDensity.current) { params.minWidth.toDp() }
    val metrics = remember(params) { GpsTrackerMetrics(params) }
    val rotation = layoutType.rotation
    val compact = layoutType == SpeedometerLayoutType.LEFT || layoutType == SpeedometerLayoutType.RIGHT
    val arcBrush = remember { Brush.sweepGradient(listOf(Color(0xFF3A4766), Color(0xFF0D1220), Color(0xFF3A4766))) }
    val tickBrush = remember { Brush.radialGradient(listOf(Color(0xFF1D1F22), Color(0xFF0D0F12))) }
    Canvas(Modifier.size(size)) {
        GaugeCanvasDrawer(layoutType, metrics, rotation, arcBrush, params.colors[0] as Color, tickBrush, compact, speedUnit, Typeface.DEFAULT)
            .invoke(this)
        ScaleLabelsDrawer(true, 135f + rotation, range, metrics, Typeface.DEFAULT, Color.White).invoke(this)
    }
}

/** The needle alone at [value], which is in the unit of [range]. */
@Composable
fun GpsTrackerNeedle(params: GpsTrackerLayoutParams, range: AngleRange, value: Float, layoutType: SpeedometerLayoutType) {
    val size = with(LocalDensity.current) { params.minWidth.toDp() }
    val metrics = remember(params) { GpsTrackerMetrics(params) }
    Canvas(Modifier.size(size)) { drawGpsTrackerNeedle(params, metrics, layoutType.rotation + gaugeSweep(value, range)) }
}

// The needle points right before turning, so its angle is the scale's start plus the sweep.
private fun DrawScope.drawGpsTrackerNeedle(params: GpsTrackerLayoutParams, metrics: GpsTrackerMetrics, turn: Float) {
    val length = metrics.scaleTextRadius - params.needleHeight
    val half = 0.5f * params.needleHeight
    val needle = Path().apply {
        moveTo(center.x, center.y - half)
        lineTo(center.x + length, center.y)
        lineTo(center.x, center.y + half)
        close()
    }
    rotate(135f + turn, center) { drawPath(needle, Color.White) }
    drawCircle(Color.White, half, Offset(center.x, center.y))
}
