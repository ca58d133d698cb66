package app.support

// Written from its call in AppHelpers.BatteryLevelGauge, which hands it the animated level.

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.SpeedometerLayoutType
import kotlin.math.roundToInt

/**
 * The battery [level] (0 to 1) as the EV layout's side arc in a square of side
 * [params].scale: the 54° between angleA and angleB on the square's left side, mirrored to its
 * right side for RIGHT, filled from the bottom; green while [charging]. The level in percent is
 * written in the middle.
 */
@Composable
fun dashboardBatteryGauge(
    modifier: Modifier?,
    level: Float,
    charging: Boolean,
    layoutType: SpeedometerLayoutType,
    params: EvSpeedometerLayoutParams,
) {
    val side = with(LocalDensity.current) { params.scale.toDp() }
    val track = MaterialTheme.colorScheme.outlineVariant
    val fill = if (charging) Color(0xFF2E7D32) else MaterialTheme.colorScheme.primary
    Box((modifier ?: Modifier).size(side), contentAlignment = Alignment.Center) {
        Canvas(Modifier.size(side)) {
            val sweep = params.angleB - params.angleA
            // The right side runs from 180 - angleA upwards, so the sweep turns the other way.
            val mirrored = layoutType == SpeedometerLayoutType.RIGHT
            val start = if (mirrored) 180f - params.angleA else params.angleA
            val direction = if (mirrored) -1f else 1f
            val topLeft = Offset(center.x - params.midRadius, center.y - params.midRadius)
            val arcSize = Size(2 * params.midRadius, 2 * params.midRadius)
            val stroke = Stroke(params.ringWidth)
            drawArc(track, start, direction * sweep, false, topLeft, arcSize, style = stroke)
            drawArc(fill, start, direction * sweep * level.coerceIn(0f, 1f), false, topLeft, arcSize, style = stroke)
        }
        Text("${(level * 100).roundToInt()}%", style = MaterialTheme.typography.labelLarge)
    }
}
