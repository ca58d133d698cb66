package sportdial

import android.graphics.Typeface
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.activity.AngleRange
import app.compose.panels.TickRingDrawer
import app.layout.params.SpeedometerLayoutType
import app.layout.params.SportLayoutParams
import ui.shapes.ArcOutlineShape

/**
 * The sport gauge's scale (written from its call in app/input/UiHelpers.kt): the 270 degree ring
 * in the layout's colours, faint, from [startAngle] in the given direction, with ten dots and the
 * labels of [range] inside it in [typeface] and [color].
 */
fun DrawScope.drawSportDial(
    clockwise: Boolean,
    startAngle: Float,
    range: AngleRange,
    params: SportLayoutParams,
    typeface: Typeface?,
    color: Color,
) {
    val track = GenericShape(ArcOutlineShape(null, params.ringRadius, params.ringWidth, clockwise, 270f, startAngle))
    val colors = params.colors
    val scale = if (colors.size == 1) SolidColor(colors[0]) else Brush.sweepGradient(colors, center)
    drawOutline(track.createOutline(size, layoutDirection, this), scale, alpha = 0.25f)
    // The tick ring counts its dots clockwise, so a counterclockwise scale starts it at the far end
    // and labels it downward (UP's order).
    TickRingDrawer(
        if (clockwise) startAngle else startAngle - 270f, params.ringRadius - params.ringWidth, color.value.toLong(),
        0.1f * params.ringWidth, true, if (clockwise) SpeedometerLayoutType.DOWN else SpeedometerLayoutType.UP, range.max,
        -0.6f * params.ringWidth, 0.15f * params.ringWidth, typeface ?: Typeface.DEFAULT, 0.5f * params.ringWidth,
        color.value.toLong(),
    ).invoke(this)
}
