@file:JvmName("ReflectionHelpers")

package gauge

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalDensity
import anim.LocalSpeedUnit
import app.activity.AngleRange
import app.input.UiHelpers
import app.layout.params.SpeedViewGpsLayoutParams
import app.layout.params.SpeedometerLayoutType
import chart.canvas.gaugeSweep
import ui.shapes.GradientArcPainter

/**
 * The SpeedView GPS gauge (SliderLambda's kind 1): the first commit's SpeedView panel (ring, track,
 * scale, unit) around its value, the band filled in [color] up to [value], which is in the range's
 * unit. A compact side gauge (LEFT, RIGHT) leaves out the scale and the unit.
 */
@Composable
fun SpeedViewGpsDial(
    params: SpeedViewGpsLayoutParams,
    range: AngleRange,
    value: Float,
    layoutType: SpeedometerLayoutType,
    color: Long,
    compact: Boolean,
) {
    val tint = Color(color.toULong())
    val expanded = !compact || layoutType == SpeedometerLayoutType.DOWN || layoutType == SpeedometerLayoutType.UP
    UiHelpers.SpeedView(
        speedViewGPSLayoutParameters = params,
        content = { SpeedViewFill(params, range, value, layoutType, color) },
        expanded = expanded,
        showBackground = true,
        animate = false,
        speedUnit = LocalSpeedUnit.current,
        speedometerRange = range,
        speedColor = tint,
        orientation = layoutType,
        compactUnit = compact,
    )
}

/** The SpeedView value band filled in [color] up to [value] (in the range's unit). */
@Composable
fun SpeedViewFill(params: SpeedViewGpsLayoutParams, range: AngleRange, value: Float, layoutType: SpeedometerLayoutType, color: Long) {
    val size = with(LocalDensity.current) { params.minWidth.toDp() }
    Canvas(Modifier.size(size)) {
        GradientArcPainter(gaugeSweep(value, range), listOf(Color(color.toULong())), 135f + layoutType.rotation, 0f, params.valueCenter, params.valueWidth, StrokeCap.Butt)
            .invoke(this)
    }
}
