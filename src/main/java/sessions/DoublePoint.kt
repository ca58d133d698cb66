/*
 * Immutable pair of doubles built from any Number, compared by value on both coordinates.
 */
package sessions

class DoublePoint(x: Number, y: Number) {

    val vertical: Double
    val horizontal: Double

    override fun equals(other: Any?): Boolean {
        return this === other || other is DoublePoint && horizontal == other.horizontal && vertical == other.vertical
    }

    override fun hashCode(): Int {
        // Horizontal is weighted by 31, so swapping the two coordinates usually gives a different
        // hash.
        return horizontal.hashCode() * 31 + vertical.hashCode()
    }

    /**
     * x becomes horizontal and y becomes vertical.
     */
    init {
        this.horizontal = x.toDouble()
        this.vertical = y.toDouble()
    }
}
