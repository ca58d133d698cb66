/*
 * Wraps a Short and reads its 16 bits as an unsigned 0–65535 value for printing and ordering.
 */
package app.types

class UShort(val value: Short) : Comparable<UShort> {
    override fun equals(other: Any?): Boolean = value == (other as? UShort)?.value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = (value.toInt() and 0xFFFF).toString()

    /**
     * A Short of -1 masks to 65535, so it sorts above 1.
     */
    override fun compareTo(other: UShort): Int = (value.toInt() and 0xFFFF).compareTo(other.value.toInt() and 0xFFFF)
}
