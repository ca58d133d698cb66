/*
 * Wraps label text with a background and a text component, and measures that text against the
 * space left after margins.
 */
package ui.layout

import component.Background
import component.TextComponent

class LabelLayer(
    val background: Background,
    val labelComponent: TextComponent,
    label: String
) {
    val text: CharSequence = label

    /**
     * Margins become pixels and are subtracted from height, then truncated; height 100 with 8px
     * margins on each side passes 84 to measure.
     */
    fun measureWidth(context: Density, height: Float, marginStart: Float, marginEnd: Float): Float {
        val start = context.toPx(marginStart)
        val end = context.toPx(marginEnd)
        val space = (height - (start + end)).toInt()
        return labelComponent.measure(context, text, space)
    }
    fun measureHeight(context: Density, width: Float, marginTop: Float, marginBottom: Float): Float {
        val start = context.toPx(marginTop)
        val end = context.toPx(marginBottom)
        val space = (width - (start + end)).toInt()

        return labelComponent.measureLines(context, text, space)
    }
}
