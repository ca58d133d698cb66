@file:JvmName("MapsSupport")

package app.maps2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.platform.LocalDensity
import app.activity.AngleRange
import app.input.UiHelpers
import app.layout.params.SpeedometerLayoutType
import app.layout.params.SportLayoutParams
import chart.canvas.gaugeSweep
import ui.shapes.ArcOutlineShape

/**
 * The sport gauge (SliderLambda's sport kind): the first commit's SportSpeedometer (the scale in
 * [colors], its labels and the needle at [value], which is in the range's unit), with the ring
 * filled in [progressColors] up to the needle, under it. The compiled call's [compact] flag names
 * a side gauge, whose scale the first commit labels all the same.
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
    val sweep = gaugeSweep(value, range)
    Box(Modifier.size(size)) {
        UiHelpers.SportSpeedometer(
            Modifier.fillMaxSize(), params, range, sweep, layoutType,
            // The fill runs from the dial's start, which SportSpeedometer picks, to the needle.
            fill = { start, clockwise ->
                val progress = GenericShape(ArcOutlineShape(null, params.ringRadius, params.ringWidth, clockwise, sweep, start))
                Canvas(Modifier.fillMaxSize()) {
                    val brush = if (progressColors.size == 1) SolidColor(progressColors[0]) else Brush.sweepGradient(progressColors, center)
                    drawOutline(progress.createOutline(this.size, layoutDirection, this), brush)
                }
            },
        )
    }
}
