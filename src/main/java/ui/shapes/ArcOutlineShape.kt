package ui.shapes

import android.graphics.RectF
import j3.m_2
import t1.a_2
import t1.d_2
import u1.i_2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

/**
 * Builds a closed ring segment of the given stroke width around [center],
 * or around the middle of the shape when no center is given.
 */
class ArcOutlineShape(
    private val center: a_2?,
    private val radius: Float,
    private val strokeWidth: Float,
    private val clockwise: Boolean,
    private val sweepAngle: Float,
    private val startAngle: Float
) : (i_2, d_2, m_2) -> Unit {
    /**
     * The packed center and size values keep x as float bits in the high 32 bits and y in the low
     * 32 bits. With no center, the middle of the size is used.
     */
    override fun invoke(shape: i_2, size: d_2, layoutDirection: m_2) {
        val centerX = if (center != null) {
            Float.fromBits((center.a shr 32).toInt())
        } else {
            Float.fromBits((size.a shr 32).toInt()) / 2f
        }
        val centerY = if (center != null) {
            Float.fromBits((center.a and 0xffffffffL).toInt())
        } else {
            Float.fromBits((size.a and 0xffffffffL).toInt()) / 2f
        }

        val halfStroke = (strokeWidth / 2)
        // Clamping at zero means a stroke wider than twice the radius gives a zero inner radius
        // rather than a negative one, which would flip the inner rectangle.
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

        // A counter-clockwise segment uses a negative sweep. For example, start 90 and sweep 45
        // give an end of 45 instead of 135.
        val actualSweep = if (clockwise) sweepAngle else -sweepAngle
        val endAngle = startAngle + actualSweep

        // The outer arc begins at startAngle on the outer circle, so this point must match the
        // arc's first point.
        val outerStartRad = Math.toRadians(startAngle.toDouble())
        val outerX = cos(outerStartRad).toFloat() * outerR + centerX
        val outerY = outerR * sin(outerStartRad).toFloat() + centerY

        val path = shape.a
        shape.h(outerX, outerY)
        // The RectF in shape.b is created only once and then reset before each arcTo.
        if (shape.b == null) {
            shape.b = RectF()
        }
        shape.b!!.set(left, top, right, bottom)
        // With forceMoveTo false, Android's arcTo joins the current point to the arc's start with
        // a line instead of opening a new contour.
        path.arcTo(shape.b!!, startAngle, actualSweep, false)

        val innerEndRad = Math.toRadians(endAngle.toDouble())
        val innerX = cos(innerEndRad).toFloat() * innerR + centerX
        val innerY = sin(innerEndRad).toFloat() * innerR + centerY

        shape.g(innerX, innerY)
        if (shape.b == null) {
            shape.b = RectF()
        }
        shape.b!!.set(innerLeft, innerTop, innerRight, innerBottom)
        // The inner arc runs backwards from endAngle to startAngle, so the outline closes as one
        // ring.
        path.arcTo(shape.b!!, endAngle, -actualSweep, false)
        shape.e()
    }
}
