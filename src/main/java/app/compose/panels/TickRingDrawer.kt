/*
 * Draws ten dots on a ring around the centre of the draw area and, when labels are on, a number
 * beside each dot, as a DrawScope lambda. Each tick's angle places both the dot on ringRadius and
 * its label a further labelRadius out along the same direction. The layout type's ordinal decides
 * whether labels count up or down and which text alignment each tick index gets.
 */
package app.compose.panels

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import app.layout.params.SpeedometerLayoutType

class TickRingDrawer(
    val startAngle: Float,
    val ringRadius: Float,
    val dotColor: Long,
    val dotRadius: Float,
    val showLabels: Boolean,
    val labelMode: SpeedometerLayoutType,
    val labelMaxValue: Int,
    val labelRadius: Float,
    val edgeGap: Float,
    val labelTypeface: Typeface,
    val labelTextSize: Float,
    val labelColor: Long
) : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope): Unit {
        val centerX = p1.size.width / 2
        val centerY = p1.size.height / 2

        // Ten ticks, 30 degrees apart, starting at startAngle
        for (i in 0 until 10) {
            val index = i.toFloat()
            // Adding 360 before the modulo keeps the angle in 0..360 for start angles down to
            // -360; with startAngle 135, tick 0 sits at 135 and tick 9 at (270 + 135 + 360) % 360
            // = 45, so the ten ticks cover 270 degrees.
            val tickAngle = (30f * index + startAngle + 360f) % 360f
            // The radians are rounded to Float precision before the trig calls.
            val radians = Math.toRadians(tickAngle.toDouble()).toFloat().toDouble()

            val dotX = Math.cos(radians).toFloat() * ringRadius + centerX
            // Screen y grows downward, so 90 degrees is below the centre and 270 above it.
            val dotY = ringRadius * Math.sin(radians).toFloat() + centerY

            p1.drawCircle(Color(dotColor.toULong()), dotRadius, Offset(dotX, dotY))

            if (showLabels) {
                val ordinal = labelMode.ordinal
                // Ordinals 0 and 3 count up in ninths of labelMaxValue and 1 and 2 count down;
                // with labelMaxValue 180 and i = 3 the label is 60 up or 120 down, and toInt
                // truncates, so 100 at i = 1 gives 11.
                val label = when (ordinal) {
                    0 -> {
                        (labelMaxValue.toFloat() / 9 * index).toInt().toString()
                    }
                    1, 2 -> {
                        (labelMaxValue - labelMaxValue.toFloat() / 9 * index).toInt().toString()
                    }
                    3 -> {
                        (labelMaxValue.toFloat() / 9 * index).toInt().toString()
                    }
                    else -> throw NoWhenBranchMatchedException()
                }

                // The offset starts from the dot, not the centre, so labels sit labelRadius beyond
                // the ring.
                val labelXBase = Math.cos(radians).toFloat() * labelRadius + dotX
                val labelYBase = labelRadius * Math.sin(radians).toFloat() + dotY

                // Labels at the top and bottom of the ring get shifted vertically
                val adjustedLabelY = when {
                    // Exact float matches hit only when startAngle lands a tick on these angles:
                    // 75 and 105 keep the base y, 255 and 285 add twice edgeGap, and all others
                    // add one edgeGap.
                    tickAngle == 75f || tickAngle == 105f -> labelYBase + edgeGap - edgeGap
                    tickAngle == 255f || tickAngle == 285f -> labelYBase + edgeGap + edgeGap
                    else -> labelYBase + edgeGap
                }

                val canvas = p1.drawContext.canvas.nativeCanvas
                val textPaint = Paint()
                textPaint.textSize = labelTextSize
                val stableTextColor = Color(labelColor.toULong()).toArgb()
                textPaint.color = stableTextColor
                textPaint.typeface = labelTypeface
                // Modes 2 and 3 mirror modes 0 and 1, swapping LEFT and RIGHT per tick index; an
                // ordinal above 3 throws.
                textPaint.textAlign = when (labelMode.ordinal) {
                    0 -> when (i) {
                        0, 1, 2, 3 -> Paint.Align.LEFT
                        4, 5 -> Paint.Align.CENTER
                        else -> Paint.Align.RIGHT
                    }
                    1 -> when (i) {
                        0 -> Paint.Align.LEFT
                        1, 2, 7, 8 -> Paint.Align.CENTER
                        9 -> Paint.Align.LEFT
                        else -> Paint.Align.RIGHT
                    }
                    2 -> when (i) {
                        0, 1, 2, 3 -> Paint.Align.RIGHT
                        4, 5 -> Paint.Align.CENTER
                        else -> Paint.Align.LEFT
                    }
                    3 -> when (i) {
                        0 -> Paint.Align.RIGHT
                        1, 2, 7, 8 -> Paint.Align.CENTER
                        9 -> Paint.Align.RIGHT
                        else -> Paint.Align.LEFT
                    }
                    else -> throw NoWhenBranchMatchedException()
                }

                // The y passed to drawText is the text baseline, and x is the point that textAlign
                // anchors to.
                canvas.drawText(label, labelXBase, adjustedLabelY, textPaint)
            }
        }
    }
}
