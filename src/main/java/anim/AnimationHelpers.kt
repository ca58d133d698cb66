@file:JvmName("AnimationHelpers")

package anim

import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import app.activity.AngleRange
import app.activity.SpeedUnit
import app.chart3.ChartCanvasDrawer
import app.fonts.CustomFont
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.SpeedometerLayoutType
import chart.canvas.gaugeSweep

/** The unit of the gauge a dial is drawn in, for dials whose callers pass none (SliderLambda's EV kind). */
val LocalSpeedUnit = compositionLocalOf { SpeedUnit.KMH }

/**
 * The EV gauge: the twin layout's six-segment sides, a full dial (DOWN, UP) drawing both and a
 * side gauge (LEFT, RIGHT) its own. The speed side lights its segments from "0" up to [value],
 * which is in [speedUnit] like [range]; a full dial's left side is the plain 0-100 scale, and a
 * [percent] side gauge shows 100 instead of the range. [color] is the glow and the inner line.
 */
@Composable
fun EvSpeedometerDial(
    params: EvSpeedometerLayoutParams,
    range: AngleRange,
    value: Float,
    layoutType: SpeedometerLayoutType,
    color: Long,
    percent: Boolean,
    speedUnit: SpeedUnit = LocalSpeedUnit.current,
) {
    val size = with(LocalDensity.current) { params.minWidth.toDp() }
    val both = layoutType == SpeedometerLayoutType.DOWN || layoutType == SpeedometerLayoutType.UP
    val lit = 54f * gaugeSweep(value, range) / 270f
    val tint = Color(color.toULong())
    val textColor = MaterialTheme.colorScheme.onBackground
    // The static scale under it (AppHelpers.SpeedometerLayout) draws the same labels in this font.
    val context = LocalContext.current
    val typeface = remember { CustomFont.EURAL_BLACK_DB_NORMAL.getTypeface(context) ?: Typeface.DEFAULT }
    Canvas(Modifier.size(size)) {
        // Right segments run up from 27 degrees, left ones up from 153.
        val right = litSector(params.rightRect.center, params.startAngle - lit, params.startAngle)
        val left = if (both) SolidColor(Color.Transparent) else litSector(params.leftRect.center, params.angleA, params.angleA + lit)
        ChartCanvasDrawer(
            both, layoutType, params, right, SolidColor(tint.copy(alpha = 0.2f)), SolidColor(tint), speedUnit,
            typeface, textColor, range, percent, left,
        ).invoke(this)
    }
}

// Opaque between the two angles (clockwise from the first) around center, clear elsewhere.
private fun litSector(center: Offset, from: Float, to: Float): Brush {
    val on = Color.Black
    val off = Color.Transparent
    val a = ((from % 360f) + 360f) % 360f / 360f
    val b = a + (to - from) / 360f
    val stops = if (b <= 1f) {
        arrayOf(0f to off, a to off, a to on, b to on, b to off, 1f to off)
    } else {
        arrayOf(0f to on, b - 1f to on, b - 1f to off, a to off, a to on, 1f to on)
    }
    return Brush.sweepGradient(*stops, center = center)
}
