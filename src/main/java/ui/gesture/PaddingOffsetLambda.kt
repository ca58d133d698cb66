/*
 * Gives a vertical-only IntOffset whose y is tickLength for kind 0, centerTextSize for 1 and
 * dialOffset otherwise. density is ignored, and toInt truncates, so 12.7 becomes 12.
 */
package ui.gesture

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import app.layout.params.DialLayoutParams

class PaddingOffsetLambda(private val params: DialLayoutParams, private val kind: Int) : (Density) -> IntOffset {

    override operator fun invoke(density: Density): IntOffset = when (kind) {
        0 -> {
            IntOffset(0, params.tickLength.toInt())
        }
        1 -> {
            IntOffset(0, params.centerTextSize.toInt())
        }
        else -> {
            IntOffset(0, params.dialOffset.toInt())
        }
    }
}
