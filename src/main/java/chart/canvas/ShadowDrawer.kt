package chart.canvas

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

/**
 * Callbacks selected by [mode]: 0 builds a blurred white triangle for a cached draw,
 * 1 sets a layer value of 4 * (value - 0.5)^2, any other mode offsets upwards by [value].
 */
internal class ShadowDrawer(
    private val value: Float,
    private val mode: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val cacheScope = p1 as CacheDrawScope
                val path = Path()
                // The triangle runs from top centre to bottom left to bottom right.
                path.moveTo(cacheScope.size.width / 2.0f, 0.0f)
                path.lineTo(0.0f, cacheScope.size.height)
                path.lineTo(
                    cacheScope.size.width,
                    cacheScope.size.height
                )
                path.close()
                val paint = Paint()
                paint.isAntiAlias = true
                paint.color = 0xFF_FFFFFF.toInt()
                // value is the blur radius. BlurMaskFilter requires it to be greater than zero.
                paint.maskFilter = BlurMaskFilter(value, BlurMaskFilter.Blur.NORMAL)
                return cacheScope.onDrawBehind { drawContext.canvas.nativeCanvas.drawPath(path.asAndroidPath(), paint) }
            }
            1 -> {
                val layerScope = p1 as GraphicsLayerScope
                // For example, value 0 or 1 gives 1, and 0.5 gives 0.
                val shifted = value - 0.5f
                layerScope.alpha = 4 * shifted * shifted
                return Unit
            }
            else -> {
                p1 as Density
                // The density is unused. The upward shift is truncated toward zero.
                return IntOffset(0, -value.toInt())
            }
        }
    }
}
