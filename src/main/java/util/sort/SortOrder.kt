/*
 * Orders comparables naturally for mode 0 and in reverse for any other mode.
 */
package util.sort

class SortOrder(private val mode: Int) : Comparator<Comparable<Any?>> {
    companion object {
        val NATURAL = SortOrder(0)
        val REVERSE = SortOrder(1)
    }

    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return when (mode) {
            0 -> a.compareTo(b)
            else -> b.compareTo(a)
        }
    }

    /**
     * Returns the opposite shared instance, so SortOrder(5).reversed() is NATURAL.
     */
    override fun reversed(): Comparator<Comparable<Any?>> {
        return when (mode) {
            0 -> REVERSE
            else -> NATURAL
        }
    }
}
