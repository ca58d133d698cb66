package chart.canvas

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import app.render.RenderCallbacks
import r1.e_2
import u1.i_2
import u1.k_2
import u1.l0_2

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
                val cacheScope = p1 as e_2
                val path: i_2 = k_2.a()
                // The packed size holds float bits: the high 32 are the x extent and the low 32
                // the y extent. The triangle runs from top centre to bottom left to bottom right.
                path.h(Float.fromBits((cacheScope.a.d() shr 32).toInt()) / 2.0f, 0.0f)
                path.g(0.0f, Float.fromBits((cacheScope.a.d() and 0xffffffffL).toInt()))
                path.g(
                    Float.fromBits((cacheScope.a.d() shr 32).toInt()),
                    Float.fromBits((cacheScope.a.d() and 0xffffffffL).toInt())
                )
                path.e()
                val paint = Paint()
                paint.isAntiAlias = true
                paint.color = 0xFF_FFFFFF.toInt()
                // value is the blur radius. BlurMaskFilter requires it to be greater than zero.
                paint.maskFilter = BlurMaskFilter(value, BlurMaskFilter.Blur.NORMAL)
                return cacheScope.b(RenderCallbacks(18, path, paint))
            }
            1 -> {
                val layerScope = p1 as l0_2
                // For example, value 0 or 1 gives 1, and 0.5 gives 0.
                val shifted = value - 0.5f
                layerScope.b(4 * shifted * shifted)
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
