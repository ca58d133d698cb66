package app.support

// Written from their call in EvSpeedometer (JsonUtils.kt): the EV gauge's scale and its lit
// indicator on the twin layout's six-segment sides (a full dial, DOWN or UP, shows both sides; a
// side gauge, LEFT or RIGHT, its own). The gauge colour is the theme's primary colour.

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.layout.params.cornerRadius
import app.layout.params.glowInset
import app.layout.params.glowWidth
import app.layout.params.leftBounds
import app.layout.params.leftStartAngle
import app.layout.params.lineLength
import app.layout.params.lineWidth
import app.layout.params.rightBounds
import app.layout.params.rightStartAngle
import app.layout.params.segmentInset
import app.layout.params.segmentSweep
import app.layout.params.segmentWidth
import app.layout.params.trackWidth
import app.util.arcSegmentPath
import app.util.drawArcLineWithBrush

/** The shown sides' segment tracks, and their inner lines in the gauge colour (dimmed unless [enabled]). */
@Composable
fun EvSpeedometerScale(
    evSpeedometerLayoutParameters: EvSpeedometerLayoutParams,
    layoutType: SpeedometerLayoutType,
    enabled: Boolean,
) {
    val p = evSpeedometerLayoutParameters
    val line = SolidColor(MaterialTheme.colorScheme.primary.copy(alpha = if (enabled) 1f else 0.4f))
    val both = layoutType == SpeedometerLayoutType.DOWN || layoutType == SpeedometerLayoutType.UP
    Canvas(Modifier.fillMaxSize()) {
        if (both || layoutType == SpeedometerLayoutType.RIGHT) {
            for (i in 0 until 6) {
                drawPath(arcSegmentPath(p.rightBounds, p.rightStartAngle + i * p.segmentSweep, p.segmentSweep, p.trackWidth, true, p.segmentInset, p.cornerRadius), Color.Gray.copy(alpha = 0.15f))
            }
            drawArcLineWithBrush(p.rightStartAngle, 54f, strokeWidth = p.lineWidth, radius = p.lineLength, brush = line, center = p.rightBounds.center)
        }
        if (both || layoutType == SpeedometerLayoutType.LEFT) {
            for (i in 0 until 6) {
                drawPath(arcSegmentPath(p.leftBounds, p.leftStartAngle - i * p.segmentSweep, p.segmentSweep, p.trackWidth, false, p.segmentInset, p.cornerRadius), Color.Gray.copy(alpha = 0.15f))
            }
            drawArcLineWithBrush(p.leftStartAngle, 54f, false, p.lineWidth, p.lineLength, line, p.leftBounds.center)
        }
    }
}

/**
 * The speed side (the right one, or the left of a LEFT side gauge) lit from its "0" end, at the
 * bottom, over [value] (a share 0..1) of its six segments in the text colour; while [enabled] the
 * lit part glows in the gauge colour.
 */
@Composable
fun EvSpeedometerIndicator(
    value: Float,
    enabled: Boolean,
    layoutType: SpeedometerLayoutType,
    evSpeedometerLayoutParameters: EvSpeedometerLayoutParams,
) {
    val p = evSpeedometerLayoutParameters
    val lit = 54f * value.coerceIn(0f, 1f)
    val textColor = MaterialTheme.colorScheme.onBackground
    val glow = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)
    val left = layoutType == SpeedometerLayoutType.LEFT
    val bounds = if (left) p.leftBounds else p.rightBounds
    // Angles measured from the "0" end: the right side's runs up from 27 degrees, the left one's from 153.
    val zero = if (left) p.leftStartAngle - 54f else p.rightStartAngle + 54f
    fun DrawScope.arc(from: Float, sweep: Float, width: Float, inset: Float, corner: Float, color: Color) {
        // From the "0" end the right side turns counterclockwise, the left one clockwise.
        val start = if (left) zero + from else zero - from
        drawPath(arcSegmentPath(bounds, start, sweep, width, left, inset, corner), color)
    }
    Canvas(Modifier.fillMaxSize()) {
        if (lit > 0f && enabled) {
            arc(0f, lit, p.glowWidth, p.glowInset, p.cornerRadius * 2.5f, glow)
        }
        for (i in 0 until 6) {
            val from = i * p.segmentSweep
            if (lit > from) {
                arc(from, minOf(p.segmentSweep, lit - from), p.segmentWidth, p.segmentInset, p.cornerRadius, textColor)
            }
        }
    }
}
