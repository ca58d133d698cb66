/*
 * Draws a rounded horizontal progress bar made of a full-width track, a progress segment whose
 * length follows the fraction state, and optionally a circular knob at the segment's end. Stroke
 * thickness, knob radius and vertical centre all derive from firstFraction, which is read as the
 * bar's height in pixels.
 */
package app.playback.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.runtime.IntState
import androidx.compose.runtime.State

class BarsDrawer(
    val trackColor: Color,
    val progressColor: Color,
    val showKnob: Boolean,
    val knobColor: Color,
    val secondFraction: IntState,
    val firstFraction: IntState,
    val fraction: State<Float>,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val scope = p1 as DrawScope

        // Nothing is drawn until both measured sizes are known
        if (secondFraction.intValue == 0 || firstFraction.intValue == 0) return
        val height = firstFraction
            .intValue
        // With a height of 20, the stroke is 6 px thick, the knob radius is 10 and the line is
        // centred at y=10.
        val h = height * 0.3F
        val r = height * 0.5F
        val cy = height / 2f
        scope.drawLine(
            trackColor,
            Offset(0F, cy),
            Offset(scope.size.width, cy),
            strokeWidth = h,
            cap = StrokeCap.Round
        )

        // A fraction of 0.5 on a 300 px wide canvas ends the progress at x=150, which is also
        // where the knob is centred.
        val visibleWidth = scope.size.width * fraction.value.toFloat()
        scope.drawLine(
            color = progressColor,
            start = Offset(0f, cy),
            end = Offset(visibleWidth, cy),
            strokeWidth = h,
            cap = StrokeCap.Round
        )

        if (showKnob) {
            scope.drawCircle(color = knobColor, radius = r, center = Offset(visibleWidth, cy))
        }
    }
}
