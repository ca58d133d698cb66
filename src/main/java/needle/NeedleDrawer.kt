package needle

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import pointer.Pointer

/**
 * Draws [pointer] over a dial (written from its call in app/input/UiHelpers.kt): a tapered needle
 * from the pivot to most of the radius, turned to the pointer's angle, and its hub.
 */
class NeedleDrawer(private val pointer: Pointer) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = with(scope) {
        val pivot = center + pointer.offset
        val length = 0.4f * size.minDimension
        val half = 0.5f * pointer.width
        val needle = Path().apply {
            moveTo(pivot.x, pivot.y - half)
            lineTo(pivot.x + length, pivot.y)
            lineTo(pivot.x, pivot.y + half)
            close()
        }
        rotate(pointer.angle, pivot) { drawPath(needle, NEEDLE) }
        drawCircle(NEEDLE, pointer.width, pivot)
    }

    private companion object {
        val NEEDLE = Color(0xFFFF3D00)
    }
}
