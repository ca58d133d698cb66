/*
 * Immutable 128-bit identifier held as two longs. It is ordered as unsigned values, high half
 * first and then the low half, and printed in the 36-character hyphenated form. equals and
 * compareTo agree: both treat two values as the same only when both halves match.
 */
package app.uuid

import app.maps2.MapsSupport
import strings.StringUtils
import java.io.Serializable

class Uuid : Comparable<Uuid>, Serializable {
    @JvmField
    val mostSignificantBits: Long
    @JvmField
    val leastSignificantBits: Long

    constructor(mostSigBits: Long, leastSigBits: Long) {
        this.mostSignificantBits = mostSigBits
        this.leastSignificantBits = leastSigBits
    }

    override fun compareTo(other: Uuid): Int {
        // Flipping the sign bit with xor turns the signed comparison into an unsigned one. For
        // example, 0x8000000000000000 becomes 0 and 1 becomes Long.MIN_VALUE plus 1, so the former
        // sorts after the latter.
        if (mostSignificantBits != other.mostSignificantBits) {
            return java.lang.Long.compare(
                mostSignificantBits xor Long.MIN_VALUE,
                other.mostSignificantBits xor Long.MIN_VALUE
            )
        }
        return java.lang.Long.compare(
            leastSignificantBits xor Long.MIN_VALUE,
            other.leastSignificantBits xor Long.MIN_VALUE
        )
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }

        if (obj !is Uuid) {
            return false
        }

        return mostSignificantBits == obj.mostSignificantBits &&
                leastSignificantBits == obj.leastSignificantBits
    }

    override fun hashCode(): Int {
        val hilo = mostSignificantBits xor leastSignificantBits
        // Int.SIZE_BITS is 32, so the result is the low 32 bits xor the high 32 bits of the folded
        // halves.
        return ((hilo shr Int.SIZE_BITS.toInt()) xor hilo).toInt()
    }

    override fun toString() : String {
        val buf = ByteArray(36)

        // this will fill the buffer with the correct data as we have laid the buffer out
        // to have the hyphens just skip the first writing
        MapsSupport.writeShortsFromLong(mostSignificantBits, buf, 0, 0, 4)
        // Hyphens sit at 8, 13, 18 and 23, giving the 8-4-4-4-12 grouping, and the writes between
        // them fill the other 32 slots.
        buf[8] = '-'.code.toByte()
        MapsSupport.writeShortsFromLong(mostSignificantBits, buf, 9, 4, 6)
        buf[13] = '-'.code.toByte()
        MapsSupport.writeShortsFromLong(mostSignificantBits, buf, 14, 6, 8)
        buf[18] = '-'.code.toByte()
        MapsSupport.writeShortsFromLong(leastSignificantBits, buf, 19, 0, 2)
        buf[23] = '-'.code.toByte()
        MapsSupport.writeShortsFromLong(leastSignificantBits, buf, 24, 2, 8)
        return StringUtils.bytesToString(buf)
    }

    companion object {
        /**
         * The nil UUID.
         */
        @JvmField
        val NIL = Uuid(0, 0)
    }
}
