package ui.shapes

import android.graphics.RectF
import app.maps.support.MapSupport
import j3.c_2
import j3.m_2
import u1.d0_2
import u1.j0_2
import u1.k_2
import u1.o0_2

/**
 * Ring segment around the middle of the shape, with both ends of the
 * outer and inner arcs joined to each other.
 */
class BubbleShape(private val radius: Float,
                  private val width: Float,
                  private val startAngle: Float,
                  private val sweepAngle: Float,
                  private val clockwise: Boolean) : o0_2 {

    override fun a(size: Long, layoutDirection: m_2, density: c_2): j0_2 {
        val center = yc.b_2.B(size)
        val halfWidth = width / 2

        val outerR = radius + halfWidth
        val innerR = radius - halfWidth

        val actualSweepAngle = if (clockwise) sweepAngle else -sweepAngle

        // All four corner points are computed up front so the radial edges can join the outer and
        // inner arcs.
        val outerStart = MapSupport.pointOnCircle(outerR, startAngle, center)
        val endAngle = startAngle + actualSweepAngle
        val outerEnd = MapSupport.pointOnCircle(outerR, endAngle, center)
        val innerStart = MapSupport.pointOnCircle(innerR, startAngle, center)
        val innerEnd = MapSupport.pointOnCircle(innerR, endAngle, center)

        val path = k_2.a()
        // The center keeps x as float bits in the high 32 bits and y in the low 32 bits.
        val centerX = Float.fromBits((center shr 32).toInt())
        val centerY = Float.fromBits((center and 0xffffffffL).toInt())

        val left = centerX - outerR
        val top = centerY - outerR
        val right = centerX + outerR
        val bottom = centerY + outerR

        if (path.b == null) {
            path.b = RectF()
        }
        path.b!!.set(left, top, right, bottom)
        // With forceMoveTo true, the outer arc opens a new contour at its own start point.
        path.a.arcTo(path.b!!, startAngle, actualSweepAngle, true)

        // This joins the end of the outer arc to the end of the inner arc.
        MapSupport.connectArcEnds(path, outerEnd, innerEnd, clockwise)

        val leftInner = centerX - innerR
        val topInner = centerY - innerR
        val rightInner = centerX + innerR
        val bottomInner = centerY + innerR
        if (path.b == null) {
            path.b = RectF()
        }
        path.b!!.set(leftInner, topInner, rightInner, bottomInner)
        // The inner arc is swept in reverse, from endAngle back to startAngle.
        path.a.arcTo(path.b!!, endAngle, -actualSweepAngle, false)

        // This joins the start of the inner arc back to the start of the outer arc, closing the
        // segment.
        MapSupport.connectArcEnds(path, innerStart, outerStart, clockwise)
        path.e()
        return d0_2(path)
    }
}
