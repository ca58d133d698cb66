/*
 * Draws a horizontal compass dial strip into a DrawScope: 144 ticks, tickSpacing apart, where
 * every third tick is longer and carries a label drawn with a TextPaint built from tickColor,
 * labelSize and labelTypeface. Each tick stands for 5 degrees, so the strip covers 720 degrees,
 * two full turns. Labels at multiples of 45 degrees are localized direction names, and other
 * labelled ticks show their degree number. Lines use brush and strokeWidth, and labels sit at
 * labelY, centred on their tick.
 */
package ui.widget

import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import luo.gpstracker.R

internal class CompassDialDrawer(
    private val minorTickLength: Float,
    private val tickSpacing: Float,
    private val centerMinorTicks: Boolean,
    private val brush: Color,
    private val strokeWidth: Float,
    private val context: Context,
    private val labelY: Float,
    private val tickColor: Color,
    private val labelSize: Float,
    private val labelTypeface: Typeface,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        // 使用Paint来绘制文字
        val TextPaint = TextPaint().also { paint ->
            paint.color = tickColor.toArgb()
            paint.textSize = labelSize
            paint.typeface = labelTypeface
        };

        repeat(12 * 12) { i ->
            // 每隔3个刻度绘制一个长刻度
            // i % 3 == 0 是长刻度
            val length = if (i % 3 == 0) minorTickLength * 1.5f else minorTickLength
            val x = i * tickSpacing

            //只有在短刻度，并且centerMinorTicks为true时才居中，而长刻度始终在顶部
            val gap = if (i % 3 == 0 || !centerMinorTicks) 0F else (minorTickLength * 1.5f - length) / 2
            drawScope.drawLine(
                color = brush,
                start = Offset(x, gap),
                end = Offset(x, length + gap),
                strokeWidth = strokeWidth,
            )

            //在长刻度上绘制文字，每45度绘制方位
            if (i % 3 == 0) {
                // 12 * 3 / 4 is the integer 9, and 9 ticks times 5 degrees is 45, so e.g. i=9 is
                // 45 degrees and i=72 is 360 degrees.
                val text = if (i % (12 * 3 / 4) == 0) {
                    val cardinalDirections = listOf(
                        context.getString(R.string.direction_north), // 北
                        context.getString(R.string.direction_northeast), // 东北
                        context.getString(R.string.direction_east), // 东
                        context.getString(R.string.direction_southeast), // 东南
                        context.getString(R.string.direction_south), // 南
                        context.getString(R.string.direction_southwest), // 西南
                        context.getString(R.string.direction_west), // 西
                        context.getString(R.string.direction_northwest)  // 西北
                    )
                    // 每45度计算1次，确保45度的倍数能整除
                    val index = (((i * 5f) + 22.5f) % 360 / 45).toInt()
                    // Example: i=9 gives (45 + 22.5) % 360 / 45 = 1.5, so index 1 (northeast), and
                    // i=72 gives 382.5 % 360 = 22.5, so index 0 (north) again; for i up to 143 the
                    // index stays within 0..7.
                    cardinalDirections.getOrElse(index) { context.getString(R.string.unknown_direction) }
                } else {
                    // 普通刻度（角度 0° - 355°）
                    ((i * 5f).toInt() % 360).toString()
                }

                val textWidth = TextPaint.measureText(text)
                // Subtracting half the measured width centres the text on the tick, so the label
                // at x=0 extends half its width left of the strip's start.
                val centerX = x - textWidth / 2
                drawScope.drawContext.canvas.nativeCanvas.drawText(
                    text,
                    centerX, labelY,
                    TextPaint
                )
            }
        }
    }
}
