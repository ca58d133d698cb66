/*
 * Draws one line shape into the CanvasScope passed to invoke, chosen by the Spacer value fixed at
 * construction: 0 is a vertical line down the left edge, 1 a horizontal line across the top, 2 a
 * short vertical line from above the centre up to the top edge, and any other value a cross
 * centred on the canvas. Points are passed as packed Longs with x in the high and y in the low 32
 * bits, and the canvas size and centre are unpacked the same way.
 */
package app.coroutine4

import app.drawing.CanvasScope
import functions.UnaryFunction

/** Draws indicator lines in [color]; [Spacer] selects which lines are drawn, [width] their size in dp. */
class IndicatorDrawer(
    private val color: Long,
    private val Spacer: Int,
    private val width: Float
) : UnaryFunction {

    /**
     * Omits Spacer and passes 3, which reaches the else branch and draws the cross.
     */
    constructor(color: Long, width: Float) : this(color, 3, width)

    override fun invoke(receiver: Any?): Any? {
        val variant = Spacer
        val drawScope = receiver as CanvasScope
        when (variant) {
            0 -> {
                val lineWidth = width
                // The line sits half a stroke in from the edge so the whole stroke stays inside
                // the left edge; with a 4 px stroke it runs at x = 2 and covers x from 0 to 4.
                val strokeWidth = drawScope.toPx(lineWidth)
                val halfSource = drawScope.toPx(lineWidth)
                val divisor = 2f
                val start = packOffset(halfSource / divisor, 0f)
                val endX = drawScope.toPx(lineWidth) / divisor
                val height = Float.fromBits((drawScope.sizePacked() and 0xffffffffL).toInt())
                CanvasScope.drawLineDefault(drawScope, color, start, packOffset(endX, height), strokeWidth, 0, 496)
            }

            1 -> {
                val lineWidth = width
                val strokeWidth = drawScope.toPx(lineWidth)
                val halfSource = drawScope.toPx(lineWidth)
                val divisor = 2f
                val start = packOffset(0f, halfSource / divisor)
                // The high 32 bits of the packed size hold the width, so the line spans the whole
                // top edge at half a stroke below it.
                val sizeWidth = Float.fromBits((drawScope.sizePacked() shr 32).toInt())
                val endY = drawScope.toPx(lineWidth) / divisor
                CanvasScope.drawLineDefault(drawScope, color, start, packOffset(sizeWidth, endY), strokeWidth, 0, 496)
            }

            2 -> {
                // Here width is scaled without toPx; width 100 gives a length of 35, so the line
                // starts 28 above the centre and ends at y = 0.
                val length = width * 0.35f
                val center = drawScope.centerPacked()
                val xBits = (center shr 32).toInt()
                val x = Float.fromBits(xBits)
                val startY = Float.fromBits((center and 0xffffffffL).toInt()) - length * 0.8f
                val start = packOffset(x, startY)
                val end = packOffset(Float.fromBits(xBits), 0f)
                val strokeWidth = drawScope.toPx(2f)
                CanvasScope.drawLineDefault(drawScope, color, start, end, strokeWidth, 0, 496)
            }

            else -> {
                val center = drawScope.centerPacked()
                val xBits = (center shr 32).toInt()
                val x = Float.fromBits(xBits)
                // Each arm is 1.8 times width; width 10 gives arms of 18, so both strokes are 36
                // long and cross at the centre.
                val arm = width * 1.8f
                val yBits = (center and 0xffffffffL).toInt()
                val y = Float.fromBits(yBits)
                val start = packOffset(x - arm, y)
                val end = packOffset(Float.fromBits(xBits) + arm, Float.fromBits(yBits))
                val one = 1f
                val strokeWidth = drawScope.toPx(one)
                val lineColor = color
                CanvasScope.drawLineDefault(drawScope, lineColor, start, end, strokeWidth, 0, 496)
                val verticalStart = packOffset(Float.fromBits(xBits), Float.fromBits(yBits) - arm)
                val verticalEnd = packOffset(Float.fromBits(xBits), Float.fromBits(yBits) + arm)
                CanvasScope.drawLineDefault(drawScope, lineColor, verticalStart, verticalEnd, drawScope.toPx(one), 0, 496)
            }
        }
        return Unit
    }

    /** Packs x into the high and y into the low 32 bits. */
    private fun packOffset(x: Float, y: Float) =
        (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
}
