/*
 * Holds two draw callbacks in one class, and the constructor overload sets the mode, so each field
 * means something different per mode. Mode 0 fills a slice of a circle centred in the draw area,
 * and mode 1 draws the content before layering the shadow on top.
 */
package app.ui.effects

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

// Mode 0 draws a filled arc, with offset and blurRadius as its start and sweep angles.
// Mode 1 draws an inner shadow over the content.
class ShadowPainter private constructor(
    val mode: Int,
    val offset: Float,
    val blurRadius: Float,
    val color: Long,
) : (Any?) -> Any? {

    /**
     * The overloads differ only in parameter order: (offset, blurRadius, color) selects mode 1.
     */
    constructor(offset: Float, blurRadius: Float, color: Long) : this(1, offset, blurRadius, color)
    /**
     * (color, offset, blurRadius) selects mode 0.
     */
    constructor(color: Long, offset: Float, blurRadius: Float) : this(0, offset, blurRadius, color)

    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> {
                val scope = p1 as DrawScope
                // The circle fits the shorter side, so a 200×100 area gives radius 50, topLeft
                // (50, 0) and a 100×100 box.
                val radius = minOf(scope.size.width, scope.size.height) / 2f
                val topLeft = Offset(scope.size.width / 2f - radius, scope.size.height / 2f - radius)
                val circleSize = Size(radius * 2f, radius * 2f)
                scope.drawArc(
                    color = Color(color.toULong()),
                    startAngle = offset,
                    sweepAngle = blurRadius,
                    useCenter = true,
                    topLeft = topLeft,
                    size = circleSize,
                )
                Unit
            }
            else -> {
                val scope = p1 as ContentDrawScope
                scope.drawContent()
                val canvas = scope.drawContext.canvas
                val w = scope.size.width
                val h = scope.size.height
                // In this mode, offset is a corner radius and blurRadius is a blur width, both in
                // dp converted to pixels.
                val cornerPx = with(scope) { offset.dp.toPx() }
                val blurPx = with(scope) { blurRadius.dp.toPx() }
                // An empty area or a non-positive blur leaves only the content drawn.
                if (w <= 0f || h <= 0f || blurPx <= 0f) return Unit

                val bounds = RectF(0f, 0f, w, h)
                val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.FILL
                    this.color = Color(this@ShadowPainter.color.toULong()).toArgb()
                }
                val layerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                val nativeCanvas = canvas.nativeCanvas
                // The offscreen layer lets DST_OUT erase only the shadow fill, not the content
                // already drawn below.
                val layer = nativeCanvas.saveLayer(bounds, layerPaint)

                nativeCanvas.drawRect(bounds, fillPaint)

                // A blurred rounded hole is cut out of the filled layer, leaving the shadow along the edges.
                val holeRect = RectF(blurPx, blurPx, w - blurPx, h - blurPx)
                // The hole's corners shrink by the inset, so a corner of 16px with a blur of 4px
                // gives 12px, and the radius never goes below zero.
                val holeRadius = (cornerPx - blurPx).coerceAtLeast(0f)

                val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.FILL
                    this.color = 0xFF000000.toInt()
                    maskFilter = BlurMaskFilter(blurPx, BlurMaskFilter.Blur.NORMAL)
                    // DST_OUT clears the layer wherever this paint is opaque, and the blur makes
                    // that edge fade softly.
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                }

                nativeCanvas.drawRoundRect(holeRect, holeRadius, holeRadius, clearPaint)
                // Restoring the layer composites the remaining edge shadow over the content.
                nativeCanvas.restoreToCount(layer)
                Unit
            }
        }
    }
}
