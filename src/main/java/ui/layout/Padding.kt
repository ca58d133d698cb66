/*
 * Holds four edge insets in unconverted units and maps start and end to left and right pixels by
 * the context's layout direction.
 */
package ui.layout

class Padding(val start: Float, val top: Float, val end: Float, val bottom: Float){
    companion object {
        val ZERO = Padding(0f, 0f, 0f, 0f)
    }

    fun resolveStart(context: Density) : Float {
        // In RTL the end value becomes the left inset, so Padding(4, 0, 8, 0) resolves start to
        // toPx(8).
        return if(context.isRtl) context.toPx(end) else context.toPx(start)
    }

    fun resolveEnd(context: Density) : Float {
        return if(context.isRtl) context.toPx(start) else context.toPx(end)
    }

    /**
     * A raw sum, with no pixel conversion or direction handling.
     */
    val horizontal : Float
        get() = start + end

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Padding) return false
        if (start != other.start) return false
        if (top != other.top) return false
        if (end != other.end) return false
        if (bottom != other.bottom) return false
        return true
    }

    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + bottom.hashCode()
        return result
    }
}
