package ui.shapes

import u1.r0_2
import u1.s_2

class GradientArcPainter(
    private val sweepAngle: Float,
    private val colors: List<s_2>,
    private val startAngle: Float,
    private val angleOffset: Float,
    private val radius: Float,
    private val strokeWidth: Float,
    private val strokeCap: Int
) : (w1.d_2) -> Unit {
    override fun invoke(drawScope: w1.d_2) {
        val center = drawScope.t0()
        // The gradient covers the swept fraction, with the gap split evenly around its seam
        val effectiveStartDistribution = (360 - sweepAngle) / 360f / 2
        // For a sweep of 270, the stops run from 90/360/2 = 0.125 to 0.125 + 0.75 = 0.875.
        val effectiveEndDistribution = effectiveStartDistribution + sweepAngle / 360f

        // A single color is given two stops at the same color, so the brush always gets a start
        // and an end.
        val colorStops = if (colors.size == 1) {
            listOf(
                effectiveStartDistribution to colors.single(),
                effectiveEndDistribution to colors.single()
            )
        } else {
            colors.mapIndexed { index, color ->
                val offset = index / (colors.size - 1f)
                val stop = effectiveStartDistribution + (effectiveEndDistribution - effectiveStartDistribution) * offset
                stop to color
            }
        }
        val brush = r0_2(
            center,
            colorStops.map { it.second },
            colorStops.map { it.first }
        )

        val centerX = Float.fromBits((center shr 32).toInt())
        val centerY = Float.fromBits((center and 0xffffffffL).toInt())
        // This packs the arc's top-left corner as x in the high 32 bits and y in the low 32 bits.
        val topLeft = ((centerX - radius).toRawBits().toLong() shl 32) or
            ((centerY - radius).toRawBits().toLong() and 0xffffffffL)
        val diameter = radius * 2
        val arcSize = (diameter.toRawBits().toLong() shl 32) or
            (diameter.toRawBits().toLong() and 0xffffffffL)

        drawScope.b0(
            brush,
            startAngle + angleOffset,
            sweepAngle,
            topLeft,
            arcSize,
            w1.h(
                width = strokeWidth,
                cap = strokeCap
            )
        )
    }
}
