/*
 * A Density-to-IntOffset function that shifts content horizontally by amount pixels and never
 * vertically.
 */
package app.offset

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

class ShiftOffset(
    val reverse: Boolean,
    val amount: Int

) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {

        // For example, amount 24 with reverse set gives -24, which moves the content left instead
        // of right.
        val xOffset = if (reverse) -amount else amount
        return IntOffset(
            xOffset,
            0
        )
    }
}
