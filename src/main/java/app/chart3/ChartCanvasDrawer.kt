/*
 * Draws one or both halves of a split arc gauge into a Compose DrawScope: a faint track of six
 * segments, six filled segments plus two end caps shaded by a gradient, a glow band, a
 * brush-stroked arc line, and the 0 and maximum labels. The right half steps its angles upward
 * from rightStartAngle and the left half steps downward from leftStartAngle, so the two sides
 * mirror each other. All geometry comes from the EvSpeedometerLayoutParams value, and all paths
 * come from arcSegmentPath. Each side runs the same order: track, layered fill with a DstIn mask,
 * restore, glow, line, then labels.
 */
package app.chart3

import android.graphics.Paint
import android.graphics.Typeface
import app.activity.AngleRange
import app.activity.SpeedUnit
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.SpeedometerLayoutType
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.layout.params.*
import app.util.drawArcLineWithBrush
import app.util.drawLabel
import app.util.arcSegmentPath

/**
 * Five brushes have separate jobs: opponentScoreLabel and playerScoreDrawable mask the right and
 * left fills, maxTopHeight paints both glow bands, and gapLength strokes both arc lines. The path
 * typeface has to be non-null whenever a label is drawn.
 */
class ChartCanvasDrawer(
    val showUnitLabel: Boolean,
    val tabWidth: SpeedometerLayoutType,
    val EvSpeedometerLayoutParams: EvSpeedometerLayoutParams,
    val opponentScoreLabel: Brush,
    val maxTopHeight: Brush,
    val gapLength: Brush,
    val gaugeHeight: SpeedUnit,
    val path: Typeface?,
    val textColor: Color,
    val gaugeWidth: AngleRange,
    val drawValueLabels: Boolean,
    val playerScoreDrawable: Brush
) : (Any?) -> Any? {
    /**
     * The argument is cast to DrawScope, so any other type throws ClassCastException. The
     * constructor values are copied into locals first, and the side blocks read only those locals,
     * apart from the explicit this at the right-side mask.
     */
    override fun invoke(arg: Any?): Any? {
        val h = arg as DrawScope
        val showUnitLabel = showUnitLabel
        val enum2 = tabWidth
        val EvSpeedometerLayoutParams = EvSpeedometerLayoutParams
        // This local shadows the property of the same name but holds maxTopHeight, so every bare
        // use below, such as the glow, gets that brush.
        val opponentScoreLabel = maxTopHeight
        val minorCategoryFontSize = gapLength
        val gaugeHeight = gaugeHeight
        val path = path
        val argb = textColor
        val playerViewHolder = gaugeWidth
        val leftPlayerScale = drawValueLabels
        // When showUnitLabel is true, both halves are drawn whatever the layout type is. Otherwise
        // only the half that matches RIGHT or LEFT is drawn.
        if (showUnitLabel || enum2 == SpeedometerLayoutType.RIGHT) {
            val right_at_center_start_x = EvSpeedometerLayoutParams.rightBounds
            val center_y = EvSpeedometerLayoutParams.rightStartAngle
            // Segment i starts at rightStartAngle + i * segmentSweep. For example, a sweep of 9
            // from a start of 0 gives starts of 0, 9, 18 and so on up to 45. The track uses
            // trackWidth at 15% gray.
            for (i in 0 until 6) {
                val sweep = EvSpeedometerLayoutParams.segmentSweep
                h.drawPath(
                    arcSegmentPath(
                        right_at_center_start_x,
                        i * sweep + center_y,
                        sweep,
                        EvSpeedometerLayoutParams.trackWidth,
                        true,
                        EvSpeedometerLayoutParams.segmentInset,
                        EvSpeedometerLayoutParams.cornerRadius
                    ),
                    Color.Gray.copy(alpha = 0.15f)
                )
            }
            // Segments and caps go into a layer that the brush rect is then blended over
            val layerBounds = Rect(Offset.Zero, h.size)
            val layerPaint = androidx.compose.ui.graphics.Paint()
            val canvas = h.drawContext.canvas
            // The layer covers the whole scope. Without it, the DstIn rect below would also cut
            // away the gray track and anything drawn earlier on the canvas.
            canvas.saveLayer(layerBounds, layerPaint)
            // The filled segments repeat the track angles with segmentWidth in textColor, so only
            // the width and colour differ from the track.
            for (i in 0 until 6) {
                val sweep = EvSpeedometerLayoutParams.segmentSweep
                h.drawPath(
                    arcSegmentPath(
                        right_at_center_start_x,
                        i * sweep + center_y,
                        sweep,
                        EvSpeedometerLayoutParams.segmentWidth,
                        true,
                        EvSpeedometerLayoutParams.segmentInset,
                        EvSpeedometerLayoutParams.cornerRadius
                    ),
                    argb
                )
            }
            // This cap starts at rightCapAngle with capSweep and is drawn into the same masked
            // layer as the segments.
            h.drawPath(
                arcSegmentPath(
                    right_at_center_start_x,
                    EvSpeedometerLayoutParams.rightCapAngle,
                    EvSpeedometerLayoutParams.capSweep,
                    EvSpeedometerLayoutParams.segmentWidth,
                    true,
                    EvSpeedometerLayoutParams.segmentInset,
                    EvSpeedometerLayoutParams.cornerRadius
                ),
                argb
            )
            // This cap ends exactly at the start angle: it begins at center_y - capSweep and spans
            // capSweep. With a start of 0 and capSweep 4, it covers -4 to 0.
            val capSweep = EvSpeedometerLayoutParams.capSweep
            h.drawPath(
                arcSegmentPath(
                    right_at_center_start_x,
                    center_y - capSweep,
                    capSweep,
                    EvSpeedometerLayoutParams.segmentWidth,
                    true,
                    EvSpeedometerLayoutParams.segmentInset,
                    EvSpeedometerLayoutParams.cornerRadius
                ),
                argb
            )
            // With DstIn, the layer keeps its own colours but is multiplied by the brush's alpha,
            // so the gradient fades the segments and caps without tinting them. The explicit this
            // picks the constructor's opponentScoreLabel brush rather than the local that holds
            // maxTopHeight.
            h.drawRect(this.opponentScoreLabel, blendMode = BlendMode.DstIn)
            // Restoring composites the masked layer onto the canvas. Everything after this point
            // is drawn unmasked.
            canvas.restore()
            // The glow starts 8.0 before the first segment and sweeps a fixed 54.0. It uses
            // glowWidth, glowInset and a corner radius 2.5 times the segment radius.
            h.drawPath(
                arcSegmentPath(
                    right_at_center_start_x,
                    center_y - 8.0f,
                    54.0f,
                    EvSpeedometerLayoutParams.glowWidth,
                    true,
                    EvSpeedometerLayoutParams.glowInset,
                    EvSpeedometerLayoutParams.cornerRadius * 2.5f
                ),
                opponentScoreLabel
            )
            // Named arguments put lineWidth in strokeWidth and lineLength in radius. The
            // direction flag, passed as false on the left side, is left at its default here.
            h.drawArcLineWithBrush(
                EvSpeedometerLayoutParams.rightStartAngle,
                54.0f,
                strokeWidth = EvSpeedometerLayoutParams.lineWidth,
                radius = EvSpeedometerLayoutParams.lineLength,
                brush = minorCategoryFontSize,
                center = right_at_center_start_x.center
            )
            // There are three label modes. With showUnitLabel, the unit label is drawn at 0.8 of
            // textSize followed by the numeric max. With drawValueLabels, the text is a fixed
            // "100". Otherwise the max and the unit are joined in one string.
            if (showUnitLabel) {
                h.drawLabel(
                    gaugeHeight.label,
                    EvSpeedometerLayoutParams.unitLabelPosition,
                    EvSpeedometerLayoutParams.textSize * 0.8f,
                    path!!,
                    argb,
                    Paint.Align.LEFT
                )
                h.drawLabel(
                    playerViewHolder.max.toString(),
                    EvSpeedometerLayoutParams.rightMaxLabelPosition,
                    EvSpeedometerLayoutParams.textSize,
                    path,
                    argb,
                    Paint.Align.LEFT
                )
            } else if (leftPlayerScale) {
                h.drawLabel(
                    "100",
                    EvSpeedometerLayoutParams.rightMaxLabelPosition,
                    EvSpeedometerLayoutParams.textSize,
                    path!!,
                    argb,
                    Paint.Align.LEFT
                )
            } else {
                // For example, a max of 200 and a unit label of "km/h" give the text "200 km/h".
                val label = playerViewHolder.max.toString() + " " + gaugeHeight.label
                h.drawLabel(
                    label,
                    EvSpeedometerLayoutParams.rightMaxLabelPosition,
                    EvSpeedometerLayoutParams.textSize,
                    path!!,
                    argb,
                    Paint.Align.LEFT
                )
            }
            // Every branch above has already asserted path with !!, so this local val is
            // smart-cast to non-null here. A null typeface throws before any label is drawn.
            h.drawLabel(
                "0",
                EvSpeedometerLayoutParams.rightZeroLabelPosition,
                EvSpeedometerLayoutParams.textSize,
                path,
                argb,
                Paint.Align.LEFT
            )
        }
        // The left half mirrors the right: angles decrease from leftStartAngle, the clockwise flag
        // is false, and labels align RIGHT.
        if (showUnitLabel || enum2 == SpeedometerLayoutType.LEFT) {
            val leftBounds = EvSpeedometerLayoutParams.leftBounds
            val leftStart = EvSpeedometerLayoutParams.leftStartAngle
            // Segment i starts at leftStart - i * sweep. With a start of 180 and a sweep of 9, i =
            // 2 starts at 162.
            for (i in 0 until 6) {
                val sweep = EvSpeedometerLayoutParams.segmentSweep
                h.drawPath(
                    arcSegmentPath(
                        leftBounds,
                        leftStart - i * sweep,
                        sweep,
                        EvSpeedometerLayoutParams.trackWidth,
                        false,
                        EvSpeedometerLayoutParams.segmentInset,
                        EvSpeedometerLayoutParams.cornerRadius
                    ),
                    Color.Gray.copy(alpha = 0.15f)
                )
            }
            val layerBounds = Rect(Offset.Zero, h.size)
            val layerPaint = androidx.compose.ui.graphics.Paint()
            val canvas = h.drawContext.canvas
            canvas.saveLayer(layerBounds, layerPaint)
            for (i in 0 until 6) {
                val sweep = EvSpeedometerLayoutParams.segmentSweep
                h.drawPath(
                    arcSegmentPath(
                        leftBounds,
                        leftStart - i * sweep,
                        sweep,
                        EvSpeedometerLayoutParams.segmentWidth,
                        false,
                        EvSpeedometerLayoutParams.segmentInset,
                        EvSpeedometerLayoutParams.cornerRadius
                    ),
                    argb
                )
            }
            h.drawPath(
                arcSegmentPath(
                    leftBounds,
                    EvSpeedometerLayoutParams.leftCapAngle,
                    EvSpeedometerLayoutParams.capSweep,
                    EvSpeedometerLayoutParams.segmentWidth,
                    false,
                    EvSpeedometerLayoutParams.segmentInset,
                    EvSpeedometerLayoutParams.cornerRadius
                ),
                argb
            )
            val capSweep = EvSpeedometerLayoutParams.capSweep
            // This mirrored lead cap starts capSweep past leftStart and spans back toward it.
            h.drawPath(
                arcSegmentPath(
                    leftBounds,
                    leftStart + capSweep,
                    capSweep,
                    EvSpeedometerLayoutParams.segmentWidth,
                    false,
                    EvSpeedometerLayoutParams.segmentInset,
                    EvSpeedometerLayoutParams.cornerRadius
                ),
                argb
            )
            // The left fill is masked by playerScoreDrawable, not by the right side's brush.
            h.drawRect(playerScoreDrawable, blendMode = BlendMode.DstIn)
            canvas.restore()
            h.drawPath(
                arcSegmentPath(
                    leftBounds,
                    leftStart + 8.0f,
                    54.0f,
                    EvSpeedometerLayoutParams.glowWidth,
                    false,
                    EvSpeedometerLayoutParams.glowInset,
                    EvSpeedometerLayoutParams.cornerRadius * 2.5f
                ),
                opponentScoreLabel
            )
            // The arguments here are positional: false is the direction flag, followed by
            // lineWidth, lineLength, the brush and the center.
            h.drawArcLineWithBrush(
                EvSpeedometerLayoutParams.leftStartAngle,
                54.0f,
                false,
                EvSpeedometerLayoutParams.lineWidth,
                EvSpeedometerLayoutParams.lineLength,
                minorCategoryFontSize,
                leftBounds.center
            )
            // On the left, showUnitLabel draws only the fixed "100". No unit label is drawn on
            // this side.
            if (showUnitLabel) {
                h.drawLabel(
                    "100",
                    EvSpeedometerLayoutParams.leftMaxLabelPosition,
                    EvSpeedometerLayoutParams.textSize,
                    path!!,
                    argb,
                    Paint.Align.RIGHT
                )
            } else if (leftPlayerScale) {
                h.drawLabel(
                    "100",
                    EvSpeedometerLayoutParams.leftMaxLabelPosition,
                    EvSpeedometerLayoutParams.textSize,
                    path!!,
                    argb,
                    Paint.Align.RIGHT
                )
            } else {
                val label = playerViewHolder.max.toString() + " " + gaugeHeight.label
                h.drawLabel(
                    label,
                    EvSpeedometerLayoutParams.leftMaxLabelPosition,
                    EvSpeedometerLayoutParams.textSize,
                    path!!,
                    argb,
                    Paint.Align.RIGHT
                )
            }
            h.drawLabel(
                "0",
                EvSpeedometerLayoutParams.leftZeroLabelPosition,
                EvSpeedometerLayoutParams.textSize,
                path,
                argb,
                Paint.Align.RIGHT
            )
        }
        // Unit is returned to satisfy the (Any?) -> Any? signature.
        return Unit
    }
}
