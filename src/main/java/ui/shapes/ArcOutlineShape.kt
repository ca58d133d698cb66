/*
 * Appends a closed ring segment to the caller's Path, centred on the given point or on the middle
 * of the size. It first moves to the start of the outer arc and sweeps along the outer circle by
 * the signed angle. It then draws a straight line inward to the inner circle at the end angle.
 * Finally it sweeps back along the inner circle with the opposite sign and closes the path.
 * Drawing calls go through both the Compose path and its Android view, so they must all act on the
 * same underlying path in this order.
 */
package ui.shapes

import android.graphics.RectF
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

/**
 * Builds a closed ring segment of the given stroke width around [center],
 * or around the middle of the shape when no center is given.
 */
class ArcOutlineShape(
    private val center: Offset?,
    private val radius: Float,
    private val strokeWidth: Float,
    private val clockwise: Boolean,
    private val sweepAngle: Float,
    private val startAngle: Float
) : (Path, Size, LayoutDirection) -> Unit {
    /**
     * With no center, the middle of the size is used.
     */
    override fun invoke(shape: Path, size: Size, layoutDirection: LayoutDirection) {
        // With a null center and a 200×100 size, the centre becomes (100, 50).
        val centerX = if (center != null) {
            center.x
        } else {
            size.width / 2f
        }
        val centerY = if (center != null) {
            center.y
        } else {
            size.height / 2f
        }

        val halfStroke = (strokeWidth / 2)
        // The two edges sit half a stroke on either side of radius. For example, radius 40 and
        // stroke 10 give 45 and 35. Clamping at zero makes a stroke wider than twice the radius
        // collapse the inner edge to the centre point.
        val outerR = max(0f, radius + halfStroke)
        val innerR = max(0f, radius - halfStroke)

        val left = centerX - outerR
        val top = centerY - outerR
        val right = centerX + outerR
        val bottom = centerY + outerR

        val innerLeft = centerX - innerR
        val innerTop = centerY - innerR
        val innerRight = centerX + innerR
        val innerBottom = centerY + innerR

        // Android arcTo measures degrees clockwise on screen, so a counter-clockwise segment uses
        // a negative sweep. For example, start 90 with sweep 60 gives -60 and ends at 30.
        val actualSweep = if (clockwise) sweepAngle else -sweepAngle
        val endAngle = startAngle + actualSweep

        // The outer start point is placed by hand so the pen already sits where the outer arc
        // begins.
        val outerStartRad = Math.toRadians(startAngle.toDouble())
        val outerX = cos(outerStartRad).toFloat() * outerR + centerX
        val outerY = outerR * sin(outerStartRad).toFloat() + centerY

        // The Android view is used for the RectF overload of arcTo, while moveTo, lineTo and close
        // go through the Compose path.
        val path = shape.asAndroidPath()
        var rect: RectF? = null
        shape.moveTo(outerX, outerY)
        // The RectF is created only once and then reset before each arcTo.
        if (rect == null) {
            rect = RectF()
        }
        rect!!.set(left, top, right, bottom)
        // With forceMoveTo false, the arc joins the current point instead of starting a new
        // contour.
        path.arcTo(rect!!, startAngle, actualSweep, false)

        // The inner point uses the end angle, so the line from the outer arc's end crosses the
        // band radially.
        val innerEndRad = Math.toRadians(endAngle.toDouble())
        val innerX = cos(innerEndRad).toFloat() * innerR + centerX
        val innerY = sin(innerEndRad).toFloat() * innerR + centerY

        shape.lineTo(innerX, innerY)
        if (rect == null) {
            rect = RectF()
        }
        rect!!.set(innerLeft, innerTop, innerRight, innerBottom)
        // The inner arc runs from endAngle back to startAngle. close() then adds the radial edge
        // back to the outer start point.
        path.arcTo(rect!!, endAngle, -actualSweep, false)
        shape.close()
    }
}
