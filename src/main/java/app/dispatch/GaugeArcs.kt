package app.dispatch

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import kotlin.math.cos
import kotlin.math.sin

// Arc and text helpers of the round gauge's canvas drawers. Arcs are filled sectors of the given
// width and height centred on the canvas, so a later, smaller sector leaves a ring of the earlier
// one around it.
object UiHelpers {
    fun drawColorArc(scope: DrawScope, startAngle: Float, sweepAngle: Float, width: Float, height: Float, color: Color) {
        scope.drawArc(color, startAngle, sweepAngle, true, topLeftOf(scope, width, height), Size(width, height))
    }

    fun drawBrushArc(scope: DrawScope, startAngle: Float, sweepAngle: Float, width: Float, height: Float, brush: Brush) {
        scope.drawArc(brush, startAngle, sweepAngle, true, topLeftOf(scope, width, height), Size(width, height))
    }

    /** Draws [text] centred on the point at [angle] degrees and [radius] from the canvas centre. */
    fun drawPolarText(
        scope: DrawScope, text: String, size: Float, angle: Float, radius: Float,
        typeface: Typeface, color: Color, align: Paint.Align,
    ) {
        val rad = Math.toRadians(angle.toDouble())
        val x = scope.center.x + radius * cos(rad).toFloat()
        val y = scope.center.y + radius * sin(rad).toFloat()
        val paint = Paint().apply {
            isAntiAlias = true
            textSize = size
            this.typeface = typeface
            this.color = color.toArgb()
            textAlign = align
        }
        val metrics = paint.fontMetrics
        scope.drawContext.canvas.nativeCanvas.drawText(text, x, y - (metrics.ascent + metrics.descent) / 2f, paint)
    }

    private fun topLeftOf(scope: DrawScope, width: Float, height: Float) =
        Offset(scope.center.x - width / 2f, scope.center.y - height / 2f)
}
