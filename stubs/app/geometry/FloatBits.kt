// Stand-in: compose-ui-geometry's Offset.plus on packed offsets (x in the high 32 bits, y in the low), for Java callers.
package app.geometry

object FloatBits {
    @JvmStatic
    fun add(a: Long, b: Long): Long {
        val x = Float.fromBits((a shr 32).toInt()) + Float.fromBits((b shr 32).toInt())
        val y = Float.fromBits(a.toInt()) + Float.fromBits(b.toInt())
        return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
    }
}
