/*
 * Draws one line of label text onto a DrawScope through the native Android canvas, building a
 * fresh Paint from the colour, font size and density on every call. The caller owns measurement
 * and animation: it passes the text width in pixels and a State offset that is read at draw time.
 * When the text overflows, two copies are drawn one after the other; otherwise the title is
 * centred.
 */
package app.playback.ui

import android.graphics.Paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.runtime.State

// Marquee drawer for when text is too long
class LabelDrawer(
    val padding: Float,
    val textWidthPx: Float,
    val playbackFraction: String,
    val gap: Float,
    val title: String,
    val spatialColor: Color,
    val density: Density,
    val fontSize: TextStyle,
    val textOffset: State<Float>,
    private val kind: Int
) : (Any?) -> Unit {

    /**
     * Draws the label text. When the text is wider than the canvas minus [padding] on both sides, two copies
     * of [playbackFraction] are drawn at the animated [textOffset], [gap] apart; otherwise [title] is centered.
     */
    override fun invoke(p1: Any?) {
        // Kind 0 and every other value run identical drawing steps, so kind has no effect on what
        // is drawn.
        when(kind) {
            0 -> {
                val scope = p1 as DrawScope
                val textPaint = Paint().apply {
                    isAntiAlias = true
                    color = spatialColor.toArgb()
                    textSize = with(density) { fontSize.fontSize.toPx() }
                }
                // Ascent is negative, so negating it places the baseline one ascent below the top,
                // and the tallest glyphs then start at y=0.
                val baselineY = -textPaint.fontMetrics.ascent
                val canvasWidth = scope.size.width
                // Padding is a fraction of the canvas width on each side; with padding 0.1 on a
                // 500 px canvas, 400 px remain for the text.
                val availableWidth = canvasWidth * (1 - 2 * padding)
                if (textWidthPx > availableWidth) {
                    // Reading the State inside the draw lambda ties redrawing to changes in the
                    // offset.
                    val offset = textOffset.value.toFloat()
                    val nativeCanvas = scope.drawContext.canvas.nativeCanvas
                    // The second copy starts gap pixels to the right of the first; an offset of
                    // -300 with a gap of 350 places the copies at x=-300 and x=50.
                    nativeCanvas.drawText(playbackFraction, offset, baselineY, textPaint)
                    scope.drawContext.canvas.nativeCanvas.drawText(
                        playbackFraction,
                        offset + gap,
                        baselineY,
                        textPaint
                    )
                } else {
                    // Centring uses textWidthPx, so a width of 200 px on a 500 px canvas starts
                    // the text at x=150.
                    val startX = (canvasWidth - textWidthPx) / 2f
                    scope.drawContext.canvas.nativeCanvas.drawText(
                        title,
                        startX,
                        baselineY,
                        textPaint
                    )
                }
            }
            else -> {
                val scope = p1 as DrawScope
                val textPaint = Paint().apply {
                    isAntiAlias = true
                    color = spatialColor.toArgb()
                    textSize = with(density) { fontSize.fontSize.toPx() }
                }
                val baselineY = -textPaint.fontMetrics.ascent
                val canvasWidth = scope.size.width
                val availableWidth = canvasWidth * (1 - 2 * padding)
                if (textWidthPx > availableWidth) {
                    val offset = textOffset.value.toFloat()
                    val nativeCanvas = scope.drawContext.canvas.nativeCanvas
                    nativeCanvas.drawText(playbackFraction, offset, baselineY, textPaint)
                    scope.drawContext.canvas.nativeCanvas.drawText(
                        playbackFraction,
                        offset + gap,
                        baselineY,
                        textPaint
                    )
                } else {
                    val startX = (canvasWidth - textWidthPx) / 2f
                    scope.drawContext.canvas.nativeCanvas.drawText(
                        title,
                        startX,
                        baselineY,
                        textPaint
                    )
                }
            }
        }
    }
}
