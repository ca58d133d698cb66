/*
 * Pairs an index with an optional label and compares slots by both.
 */
package ui.layout

import label.TextLabel

class Slot(val index: Int, val label: TextLabel?) {
    companion object {
        val EMPTY = Slot(0, null)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Slot) return false
        if (index != other.index) return false
        if (label != other.label) return false
        return true
    }

    override fun hashCode(): Int {
        var result: Int = index
        // A null label counts as 0, so Slot(2, null) hashes to 62 and EMPTY to 0.
        result = 31 * result + (label?.hashCode() ?: 0)
        return result
    }

}
