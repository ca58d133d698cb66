package chart.canvas

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.activity.AngleRange
import app.dispatch.UiHelpers
import app.layout.params.LayoutMetrics

internal class ScaleLabelsDrawer(
    private val reversed: Boolean,
    private val baseY: Float,
    private val scale: AngleRange,
    private val metrics: LayoutMetrics,
    private val typeface: Typeface?,
    private val textColor: Color
) : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
        // Ten labels 30° apart span 270° from baseY. Angles increase when reversed and decrease
        // otherwise. Label i is i ninths of the range, truncated, so the last one is the maximum.
        val step = if (reversed) 30f else -30f

        for (i in 0..9) {
            UiHelpers.drawPolarText(
                p1,
                text = (i * scale.max / 9f).toInt().toString(),
                size = metrics.scaleTextSize,
                angle = i.times(step) + baseY,
                radius = metrics.scaleTextRadius,
                typeface = typeface ?: Typeface.DEFAULT,
                color = textColor,
                align = Paint.Align.CENTER
            )
        }
    }
}
