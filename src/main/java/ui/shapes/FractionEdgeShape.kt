/*
 * Gives a rectangular outline spanning the full height and a fixed fraction of the width against
 * one edge. Start and End are resolved to left or right by the layout direction.
 */
package ui.shapes

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class FractionEdgeShape(
    private val edge: FillEdge
) : Shape {
    /**
     * coerceIn leaves 0.5 unchanged, so every edge covers half the width.
     */
    private val fraction = 0.5f.coerceIn(0f, 1f)

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val width = size.width
        val height = size.height

        // For a width of 300, Left covers 0 to 150 and Right covers 150 to 300.
        val rect = when (edge) {
            FillEdge.Left -> Rect(0f, 0f, width * fraction, height)
            FillEdge.Right -> Rect((1f - fraction) * width, 0f, width, height)
            // Start means the left side in left-to-right layouts and the right side otherwise. End
            // is the mirror case.
            FillEdge.Start -> if (layoutDirection == LayoutDirection.Ltr) {
                Rect(0f, 0f, width * fraction, height)
            } else {
                Rect((1f - fraction) * width, 0f, width, height)
            }
            FillEdge.End -> if (layoutDirection == LayoutDirection.Ltr) {
                Rect((1f - fraction) * width, 0f, width, height)
            } else {
                Rect(0f, 0f, width * fraction, height)
            }
        }

        return Outline.Rectangle(rect)
    }
}
