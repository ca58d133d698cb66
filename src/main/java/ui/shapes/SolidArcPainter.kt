package ui.shapes

class SolidArcPainter(
    private val radius: Float,
    private val color: Long,
    private val startAngle: Float,
    private val sweepAngle: Float,
    private val strokeWidth: Float,
    private val strokeCap: Int
) : (w1.d_2) -> Unit {
    override fun invoke(drawScope: w1.d_2) {
        // The size keeps the width in the high 32 bits and the height in the low 32 bits.
        val width = Float.fromBits((drawScope.d() shr 32).toInt())
        val height = Float.fromBits((drawScope.d() and 0xffffffffL).toInt())
        val two = 2f
        // Arc centred in the canvas
        val topLeft = ((width / two - radius).toRawBits().toLong() shl 32) or
            ((height / two - radius).toRawBits().toLong() and 0xffffffffL)
        val diameter = radius * two
        // The bounds form a square of side 2 × radius. For example, a 200×100 canvas with radius
        // 40 gives a top-left of (60, 10) and a size of 80×80.
        val arcSize = (diameter.toRawBits().toLong() shl 32) or
            (diameter.toRawBits().toLong() and 0xffffffffL)
        val style = w1.h(
            width = strokeWidth,
            cap = strokeCap
        )
        w1.d_2.u(drawScope, color, startAngle, sweepAngle, false, topLeft, arcSize, style, 832)
    }
}
