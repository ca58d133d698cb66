/*
 * Produces a horizontal-only IntOffset whose sign depends on the layout side and a flip flag. Kind
 * 0 uses digitOffset and any other kind uses digitTextSize. density is ignored, and toInt
 * truncates the values.
 */
package ui.gesture

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import app.layout.params.DialLayoutParams
import app.layout.params.SpeedometerLayoutType

class SideOffsetLambda(private val params: DialLayoutParams, private val layoutType: SpeedometerLayoutType, private val isFlipped: Boolean, private val kind: Int) : (Density) -> IntOffset {

    override operator fun invoke(density: Density): IntOffset {
        return when (kind) {
            0 -> IntOffset(when {
                // Flipping reverses the sign: with digitOffset 10, LEFT gives -10 when flipped and
                // 10 otherwise, and any other type gives the opposite.
                isFlipped -> {
                    if (layoutType == SpeedometerLayoutType.LEFT) -params.digitOffset.toInt() else params.digitOffset.toInt()
                }
                else -> {
                    if (layoutType == SpeedometerLayoutType.LEFT) params.digitOffset.toInt() else -params.digitOffset.toInt()
                }
            }, 0)
            else -> IntOffset(when {
                // This branch tests RIGHT instead of LEFT: when flipped, RIGHT gets -digitTextSize
                // and every other type gets +digitTextSize, and the unflipped case reverses both.
                isFlipped -> {
                    if (layoutType == SpeedometerLayoutType.RIGHT) -params.digitTextSize.toInt() else params.digitTextSize.toInt()
                }
                else -> {
                    if (layoutType == SpeedometerLayoutType.RIGHT) params.digitTextSize.toInt() else -params.digitTextSize.toInt()
                }
            }, 0)
        }
    }
}
