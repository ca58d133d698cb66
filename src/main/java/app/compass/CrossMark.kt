package app.compass

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class CrossMark(
    private val color: Color,
    private val uiSize: Dp,
    private val mode: Color
) : (DrawScope, Offset) -> Unit {
    override fun invoke(drawScope: DrawScope, center: Offset) {
        // This is the half-length of each arm, so a uiSize of 10 gives a circle of radius 10 with
        // arms 2dp either side of the centre.
        val dpToPx = with(drawScope) { uiSize.toPx() } * 0.2f

        // The circle is drawn first so the 1dp cross strokes land on top of it.
        drawScope.drawCircle(
            color,
            radius = with(drawScope) { uiSize.toPx() },
            center = center
        )

        // Horizontal and vertical strokes of the cross
        drawScope.drawLine(
            mode,
            start = Offset(center.x - dpToPx, center.y),
            end = Offset(center.x + dpToPx, center.y),
            strokeWidth = with(drawScope) { 1.dp.toPx() }
        )

        drawScope.drawLine(
            mode,
            start = Offset(center.x, center.y - dpToPx),
            end = Offset(center.x, center.y + dpToPx),
            strokeWidth = with(drawScope) { 1.dp.toPx() }
        )
    }
}
