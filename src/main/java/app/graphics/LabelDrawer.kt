/*
 * Draw lambda that paints two labels at state.labelX using the same typeface, color, and
 * state.labelTextSize. topText is drawn at offsetY + 135 - spacing and bottomText at offsetY +
 * state.bottomLabelY + spacing, each with its own alignment.
 */
package app.graphics

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.dispatch.UiHelpers
import app.layout.params.SpeedViewGpsLayoutParams

class LabelDrawer(
    private val topText: String,
    private val state: SpeedViewGpsLayoutParams,
    private val offsetY: Float,
    private val spacing: Float,
    private val typeface: Typeface?,
    private val color: Long,
    private val topAlign: Paint.Align,
    private val bottomText: String,
    private val bottomAlign: Paint.Align,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val highLimit = state.labelX
        val topBase = 135.0f
        // If no typeface was given, typeface!! throws NullPointerException before either label is
        // drawn.
        val labelTypeface = typeface!!
        // With offsetY 10 and spacing 5, the top label's y is 10 + 135 - 5 = 140.
        UiHelpers.drawText(scope, topText, highLimit, offsetY + topBase - spacing, state.labelTextSize, labelTypeface, color, topAlign)
        val x = state.labelX
        val bottomBase = state.bottomLabelY
        UiHelpers.drawText(scope, bottomText, x, offsetY + bottomBase + spacing, state.labelTextSize, labelTypeface, color, bottomAlign)
    }
}
