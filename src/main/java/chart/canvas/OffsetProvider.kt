package chart.canvas

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import app.layout.params.LayoutMetrics

/** Offset callbacks selected by [mode]: 0 moves down by the vertical offset, others stay at the origin. */
internal class OffsetProvider(
    private val metrics: LayoutMetrics,
    private val mode: Int,
) : (Density) -> IntOffset {
    /**
     * The density is ignored. The vertical offset is truncated toward zero to whole pixels.
     */
    override fun invoke(p1: Density): IntOffset {
        return when (mode) {
            0 -> IntOffset(0, metrics.verticalOffset.toInt())
            else -> IntOffset(0, 0)
        }
    }
}
