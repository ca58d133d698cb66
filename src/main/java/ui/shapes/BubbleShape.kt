/*
 * Builds a generic outline for a ring segment centred in the shape's size, made of an outer arc, a
 * joining segment, a reversed inner arc and a second joining segment. The four arc end points come
 * from MapSupport.pointOnCircle. The joins between arcs are delegated to
 * MapSupport.connectArcEnds, which receives the two points and the direction. The path is created
 * fresh on each call, and the calls must stay in this order so each piece continues from the
 * previous one.
 */
package ui.shapes

import android.graphics.RectF
import app.maps.support.MapSupport
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Ring segment around the middle of the shape, with both ends of the
 * outer and inner arcs joined to each other.
 */
class BubbleShape(private val radius: Float,
                  private val width: Float,
                  private val startAngle: Float,
                  private val sweepAngle: Float,
                  private val clockwise: Boolean) : Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val center = size.center
        val halfWidth = width / 2

        // The inner radius is not clamped here. Radius 10 with width 30 gives an inner radius of
        // -5.
        val outerR = radius + halfWidth
        val innerR = radius - halfWidth

        // A negative sweep draws counter-clockwise on screen. Start 0 with sweep 90 in that
        // direction ends at -90.
        val actualSweepAngle = if (clockwise) sweepAngle else -sweepAngle

        val outerStart = MapSupport.pointOnCircle(outerR, startAngle, center)
        val endAngle = startAngle + actualSweepAngle
        val outerEnd = MapSupport.pointOnCircle(outerR, endAngle, center)
        val innerStart = MapSupport.pointOnCircle(innerR, startAngle, center)
        val innerEnd = MapSupport.pointOnCircle(innerR, endAngle, center)

        val path = Path()
        var rect: RectF? = null
        val centerX = center.x
        val centerY = center.y

        val left = centerX - outerR
        val top = centerY - outerR
        val right = centerX + outerR
        val bottom = centerY + outerR

        if (rect == null) {
            rect = RectF()
        }
        rect!!.set(left, top, right, bottom)
        // forceMoveTo true starts the contour at the outer arc's start, since the new path has no
        // current point yet.
        path.asAndroidPath().arcTo(rect!!, startAngle, actualSweepAngle, true)

        MapSupport.connectArcEnds(path, outerEnd, innerEnd, clockwise)

        val leftInner = centerX - innerR
        val topInner = centerY - innerR
        val rightInner = centerX + innerR
        val bottomInner = centerY + innerR
        if (rect == null) {
            rect = RectF()
        }
        rect!!.set(leftInner, topInner, rightInner, bottomInner)
        // The inner arc is traced backwards from endAngle toward startAngle, continuing from
        // wherever the preceding join left the pen.
        path.asAndroidPath().arcTo(rect!!, endAngle, -actualSweepAngle, false)

        // This join closes the loop from the inner start back to the outer start before the path
        // is closed.
        MapSupport.connectArcEnds(path, innerStart, outerStart, clockwise)
        path.close()
        return Outline.Generic(path)
    }
}
