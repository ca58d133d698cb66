/*
 * Draws a single half of the arc grid into a DrawScope, picked by leftSide: first a brush-stroked
 * arc line with a fixed 54.0 sweep, then six track segments in one solid colour. The right half
 * starts at rightStartAngle and steps upward with the clockwise flag true. The left half starts at
 * leftStartAngle and steps downward with the flag false. Both halves use gridLineWidth and
 * gridLineLength for the line, and trackWidth, segmentInset and cornerRadius for the segments.
 */
package app.chart3

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.layout.params.*
import app.util.drawArcLineWithBrush
import app.util.arcSegmentPath

class ChartGridDrawer(
    val leftSide: Boolean,
    val style: EvSpeedometerLayoutParams,
    val brush: Brush,
    val color: Color,
) : (Any?) -> Any? {
    /**
     * The argument is cast to DrawScope, and any other type throws ClassCastException. The index
     * counter is shared by whichever branch runs and always goes from 0 to 5.
     */
    override fun invoke(obj: Any?): Any? {
        val scope = obj as DrawScope
        val side = leftSide
        val style = style
        val strokeBrush = brush
        val colorStroke = color
        var index = 0

        if (!side) {
            val fe_h = style.rightStartAngle
            val alpha = style.rightBounds
            scope.drawArcLineWithBrush(
                fe_h,
                54.0f,
                true,
                style.gridLineWidth,
                style.gridLineLength,
                strokeBrush,
                alpha.center
            )
            while (index < 6) {
                val start = style.rightStartAngle
                val sweep = style.segmentSweep
                // Segment index starts at index * sweep + start. For example, a sweep of 9 puts
                // index 3 at start + 27.
                scope.drawPath(
                    arcSegmentPath(
                        alpha,
                        index * sweep + start,
                        sweep,
                        style.trackWidth,
                        true,
                        style.segmentInset,
                        style.cornerRadius
                    ),
                    colorStroke
                )
                index++
            }
        } else {
            val leftStart = style.leftStartAngle
            val leftBounds = style.leftBounds
            scope.drawArcLineWithBrush(
                leftStart,
                54.0f,
                false,
                style.gridLineWidth,
                style.gridLineLength,
                strokeBrush,
                leftBounds.center
            )
            while (index < 6) {
                val start = style.leftStartAngle
                val sweep = style.segmentSweep
                // Angles decrease here: with a start of 180 and a sweep of 9, index 3 starts at
                // 153.
                scope.drawPath(
                    arcSegmentPath(
                        leftBounds,
                        start - index * sweep,
                        sweep,
                        style.trackWidth,
                        false,
                        style.segmentInset,
                        style.cornerRadius
                    ),
                    colorStroke
                )
                index++
            }
        }
        // Unit is returned to satisfy the (Any?) -> Any? signature.
        return Unit
    }
}
