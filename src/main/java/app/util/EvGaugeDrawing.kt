package app.util

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb

/**
 * A ring sector inside [bounds]: [inset] in from its edge and [width] wide, from [startAngle] over
 * [sweepAngle] degrees, clockwise or back, its ends pulled in by [cornerRadius] along the ring so
 * that neighbouring sectors stay apart.
 */
fun arcSegmentPath(
    bounds: Rect, startAngle: Float, sweepAngle: Float, width: Float,
    clockwise: Boolean, inset: Float, cornerRadius: Float,
): Path {
    val outer = bounds.width / 2f - inset
    val inner = outer - width
    val gap = Math.toDegrees((cornerRadius / (outer - width / 2f)).toDouble()).toFloat()
    val sweep = (if (clockwise) 1f else -1f) * (sweepAngle - 2f * gap).coerceAtLeast(0f)
    val start = if (clockwise) startAngle + gap else startAngle - gap
    return Path().apply {
        arcTo(Rect(bounds.center, outer), start, sweep, true)
        arcTo(Rect(bounds.center, inner), start + sweep, -sweep, false)
        close()
    }
}

/** A thin arc of [radius] around [center], from [startAngle] over [sweepAngle] degrees, clockwise or back. */
fun DrawScope.drawArcLineWithBrush(
    startAngle: Float, sweepAngle: Float, clockwise: Boolean = true,
    strokeWidth: Float, radius: Float, brush: Brush, center: Offset,
) {
    val rect = Rect(center, radius)
    drawArc(brush, startAngle, if (clockwise) sweepAngle else -sweepAngle, false, rect.topLeft, rect.size, style = Stroke(strokeWidth))
}

/** [text] with its height centred on the packed point [position]. */
fun DrawScope.drawLabel(text: String, position: Long, textSize: Float, typeface: Typeface, color: Color, align: Paint.Align) {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.textSize = textSize
        this.color = color.toArgb()
        this.typeface = typeface
        textAlign = align
    }
    val metrics = paint.fontMetrics
    val y = Float.fromBits(position.toInt()) - (metrics.ascent + metrics.descent) / 2f
    drawContext.canvas.nativeCanvas.drawText(text, Float.fromBits((position shr 32).toInt()), y, paint)
}
