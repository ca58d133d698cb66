/*
 * Acts as a (Density) -> IntOffset function that rounds two float states to whole pixels, keeping
 * y as is and choosing x's sign from direction and reversed.
 */
package ui.gesture

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class SignedOffsetProvider(
    val reversed: Boolean,
    val xValue: State<Float>,
    val yValue: State<Float>,
    val direction: Int,
) : (Density) -> IntOffset {

    override fun invoke(p1: Density): IntOffset {
        val x: Int
        val resolved: Int
        // Direction 0 negates x unless reversed, and any other direction keeps x unless reversed,
        // so reversed always flips the sign. For example, x = 12.6 with direction 0, not reversed,
        // gives -13.
        when (direction) {
            0 -> {
                x = xValue.value.roundToInt()
                val negX: Int
                if (reversed) {
                    negX = x
                } else {
                    negX = -x
                }
                resolved = yValue.value.roundToInt()
                return IntOffset(negX, resolved)
            }

            else -> {
                x = xValue.value.roundToInt()
                val negX: Int
                if (reversed) {
                    negX = -x
                } else {
                    negX = x
                }
                resolved = yValue.value.roundToInt()
                return IntOffset(negX, resolved)
            }
        }
    }
}
