/*
 * Turns a pointer position into a slider index from 0 to size and reports it through
 * onIndexChanged. The track length is the gesture area's width or height less startOffset at each
 * end. Vertical positions are flipped so the bottom maps to 0, which matches a strip drawn bottom
 * to top.
 */
package app.chart

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.roundToInt

class SliderIndexHandler(
    val gestureState: PointerInputScope,
    val orientation: ChartOrientation,
    val startOffset: Float,
    val size: Int,
    val onIndexChanged: (Int) -> Unit,
    val currentIndex: Int
) : (PointerInputChange, Offset) -> Unit {
    override operator fun invoke(change: PointerInputChange, offset: Offset) {
        val sliderState = change.position
        change.consume()
        val offsetBounds = gestureState.size
        val width = offsetBounds.width.toFloat()
        val height = offsetBounds.height.toFloat()
        val range = if (orientation == ChartOrientation.Horizontal) {
            width - startOffset - startOffset
        } else {
            height - startOffset - startOffset
        }
        val relative = if (orientation == ChartOrientation.Horizontal) sliderState.x else sliderState.y
        val normalized = if (orientation == ChartOrientation.Horizontal) {
            ((relative - startOffset) / range).coerceIn(0f, 1f)
        } else {
            1f - ((relative - startOffset) / range).coerceIn(0f, 1f)
        }
        // Example: width 220, startOffset 10 and x 110 give 100 / 200 = 0.5, so size 10 yields
        // index 5.
        val newIndex = (size * normalized).roundToInt().coerceIn(0, size)
        // Snap to the ends when the pointer is close to them
        if (normalized <= 0.01f) {
            onIndexChanged(0)
        } else if (normalized >= 0.99f) {
            onIndexChanged(size)
        } else if (newIndex != currentIndex) {
            // The ends above are reported even when they are already current, but a middle index
            // is reported only when it differs from the currentIndex given at construction.
            onIndexChanged(newIndex)
        }
    }
}
