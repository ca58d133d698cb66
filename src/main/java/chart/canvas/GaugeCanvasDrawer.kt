/*
 * Paints a gauge as a DrawScope callback by stacking arcs through UiHelpers, so each later call
 * draws over the earlier ones. The order is background, a full brush ring, a full value track, the
 * 270° value arc from 135° plus startAngle, an optional 90° side arc, the tick brush, then the
 * unit label. The layout position decides how far the background reaches, whether the side arc
 * appears and whether the label shows.
 */
package chart.canvas

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.activity.SpeedUnit
import app.dispatch.UiHelpers
import app.layout.params.LayoutMetrics
import app.layout.params.SpeedometerLayoutType
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

internal class GaugeCanvasDrawer(
    private val position: SpeedometerLayoutType,
    private val metrics: LayoutMetrics,
    private val startAngle: Float,
    private val arcBrush: Brush,
    private val arcColor: Color,
    private val tickBrush: Brush,
    private val showText: Boolean,
    private val label: SpeedUnit,
    private val typeface: Typeface?
) : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
        // Only LEFT and RIGHT get a 270° background that matches the value arc; every other
        // position gets a full circle.
        if (position != SpeedometerLayoutType.LEFT && position != SpeedometerLayoutType.RIGHT) {
            UiHelpers.drawColorArc(
                p1, 0f, 360f, metrics.backgroundArcWidth, metrics.backgroundArcHeight,
                Color(4279508270L)
            )
        } else {
            UiHelpers.drawColorArc(
                p1, 135f + startAngle, 270f, metrics.backgroundArcWidth, metrics.backgroundArcHeight,
                Color(4279508270L)
            )
        }
        UiHelpers.drawBrushArc(p1, 0f, 360f, metrics.brushArcWidth, metrics.brushArcHeight, arcBrush)
        UiHelpers.drawColorArc(
            p1, 0f, 360f, metrics.valueArcWidth, metrics.valueArcHeight, Color(4280098594L)
        )
        UiHelpers.drawColorArc(
            p1, 135f + startAngle, 270f, metrics.valueArcWidth, metrics.valueArcHeight, arcColor
        )
        if (position == SpeedometerLayoutType.LEFT || position == SpeedometerLayoutType.RIGHT) {
            UiHelpers.drawColorArc(
                p1, metrics.sideArcStartAngle + startAngle, 90f, metrics.sideArcWidth, metrics.sideArcHeight,
                Color(4280098594L)
            )
        }
        UiHelpers.drawBrushArc(
            p1, 135f + startAngle, 270f, metrics.tickArcWidth, metrics.tickArcHeight, tickBrush
        )
        // The unit label is drawn at 90° when text is off or the gauge is UP or DOWN, falling back
        // to the default typeface.
        if (!showText || position == SpeedometerLayoutType.DOWN || position == SpeedometerLayoutType.UP) {
            UiHelpers.drawPolarText(
                p1,
                label.label,
                metrics.unitTextSize,
                90f,
                metrics.unitTextRadius,
                typeface ?: Typeface.DEFAULT,
                Color.White,
                Paint.Align.CENTER,
            )
        }
    }
}
