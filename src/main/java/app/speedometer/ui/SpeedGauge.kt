package app.speedometer.ui

// Written from their call in TrackerComposables.Speedometer (the EV altitude/temperature layout's
// background): the side arc filled to a value, and the number beside it.

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import app.layout.params.EvSpeedometerLayoutParams

/**
 * [value] of [max] as the EV layout's 54° side arc (angleA to angleB, on the left side, or on the
 * right when [mirrored]) in [color] over its unlit track.
 */
@Composable
fun SpeedGauge(modifier: Modifier?, value: Double, max: Double, params: EvSpeedometerLayoutParams, mirrored: Boolean, color: Color) {
    val track = MaterialTheme.colorScheme.outlineVariant
    Canvas((modifier ?: Modifier).fillMaxSize()) {
        val sweep = params.angleB - params.angleA
        val start = if (mirrored) 180f - params.angleA else params.angleA
        val direction = if (mirrored) -1f else 1f
        val topLeft = Offset(center.x - params.midRadius, center.y - params.midRadius)
        val arcSize = Size(2 * params.midRadius, 2 * params.midRadius)
        val stroke = Stroke(params.ringWidth)
        drawArc(track, start, direction * sweep, false, topLeft, arcSize, style = stroke)
        drawArc(color, start, direction * sweep * (value / max).toFloat().coerceIn(0f, 1f), false, topLeft, arcSize, style = stroke)
    }
}

/**
 * [speed], a share 0..1 as the gauge beside it takes it (max 1.0), as a percent (up to "100", the
 * width that its caller centres) in [fontFamily], [size] high, at [alpha]; [reversed] writes it in
 * the background colour.
 */
@Composable
fun SpeedNumberText(modifier: Modifier, size: Dp, speed: Float, reversed: Boolean, fontFamily: FontFamily, alpha: Float) {
    val colors = MaterialTheme.colorScheme
    val color = if (reversed) colors.background else colors.onBackground
    Box(modifier) {
        Text(
            "%.0f".format(speed * 100),
            style = TextStyle(color = color.copy(alpha = alpha), fontSize = with(LocalDensity.current) { size.toSp() }, fontFamily = fontFamily),
        )
    }
}
