/*
 * Draws a background and then a front drawable into nested boxes. The margin inset gives the
 * background's box, and the padding inset inside that box gives the front's box. Start and end
 * insets follow layout direction through Padding.
 */
package ui.layout

import component.Background
import component.Drawable2
import draw.DrawScope

class PaddedDrawable(
    val background: Background,
    val front: Drawable2,
    val padding: Padding
) : Drawable2 {
    /**
     * Always Padding.ZERO here, so every margin inset converts to zero.
     */
    val margin = Padding.ZERO

    override fun draw(context: DrawScope, x: Float, y: Float, width: Float, height: Float) {
        val startM = margin.resolveStart(context)
        val topM = context.density.toPx(margin.top)
        val endM = margin.resolveEnd(context)
        val bottomM = context.density.toPx(margin.bottom)

        val sLeft = x + startM
        val sTop = y + topM
        // width and height are used directly as the right and bottom coordinates, not as sizes
        // added to x and y.
        val sRight = width - endM
        val sBottom = height - bottomM

        background.draw(
            context, sLeft, sTop, sRight, sBottom
        )

        val startP = padding.resolveStart(context)
        val topP = context.density.toPx(padding.top)
        val endP = padding.resolveEnd(context)
        val bottomP = context.density.toPx(padding.bottom)

        // For example, with sLeft 0, sRight 100 and 10px padding on each side, front draws from 10
        // to 90.
        val left = sLeft + startP
        val top = sTop + topP
        val right = sRight - endP
        val bottom = sBottom - bottomP

        front.draw(context, left, top, right, bottom)
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaddedDrawable) return false
        if (background != other.background) return false
        if (front != other.front) return false
        if (padding != other.padding) return false
        if (margin != other.margin) return false
        return true
    }

    override fun hashCode(): Int {
        var result = background.hashCode()
        result = 31 * result + front.hashCode()
        result = 31 * result + padding.hashCode()
        result = 31 * result + margin.hashCode()
        return result
    }
}
