@file:JvmName("MapsSupport")

package app.maps2

import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.platform.LocalDensity
import app.activity.AngleRange
import app.compose.panels.TickRingDrawer
import app.layout.params.SpeedometerLayoutType
import app.layout.params.SportLayoutParams
import chart.canvas.gaugeSweep
import ui.shapes.ArcOutlineShape

/**
 * The sport gauge: a ring in the scale's [colors], faint, filled in [progressColors] up to
 * [value], which is in the range's unit, with ten dots and labels inside it. DOWN and RIGHT gauges
 * run clockwise from 135 degrees, LEFT and UP ones counterclockwise from the layout's base angle,
 * each turned by the layout's rotation. A compact side gauge (LEFT, RIGHT) leaves out the labels.
 */
@Composable
fun SpeedometerDial(
    params: SportLayoutParams,
    range: AngleRange,
    value: Float,
    layoutType: SpeedometerLayoutType,
    progressColors: List<Color>,
    colors: List<Color>,
    compact: Boolean,
) {
    val size = with(LocalDensity.current) { params.minWidth.toDp() }
    val clockwise = layoutType == SpeedometerLayoutType.DOWN || layoutType == SpeedometerLayoutType.RIGHT
    val start = (if (clockwise) 135.0f else params.baseAngle) + layoutType.rotation
    val sweep = gaugeSweep(value, range)
    val labelColor = MaterialTheme.colorScheme.onBackground
    val showLabels = !compact || layoutType == SpeedometerLayoutType.DOWN || layoutType == SpeedometerLayoutType.UP
    val track = remember(params, clockwise, start) {
        GenericShape(ArcOutlineShape(null, params.ringRadius, params.ringWidth, clockwise, 270f, start))
    }
    val progress = GenericShape(ArcOutlineShape(null, params.ringRadius, params.ringWidth, clockwise, sweep, start))
    // The tick ring counts its dots clockwise, so a counterclockwise scale starts it at the far end.
    val ticks = remember(params, range, layoutType, labelColor, showLabels) {
        TickRingDrawer(
            if (clockwise) start else start - 270f, params.ringRadius - params.ringWidth, labelColor.value.toLong(),
            0.1f * params.ringWidth, showLabels, layoutType, range.max, -0.6f * params.ringWidth,
            0.15f * params.ringWidth, Typeface.DEFAULT, 0.5f * params.ringWidth, labelColor.value.toLong(),
        )
    }
    Canvas(Modifier.size(size)) {
        val scale = if (colors.size == 1) SolidColor(colors[0]) else Brush.sweepGradient(colors, center)
        drawOutline(track.createOutline(this.size, layoutDirection, this), scale, alpha = 0.25f)
        val fill = if (progressColors.size == 1) SolidColor(progressColors[0]) else Brush.sweepGradient(progressColors, center)
        drawOutline(progress.createOutline(this.size, layoutDirection, this), fill)
        ticks.invoke(this)
    }
}
