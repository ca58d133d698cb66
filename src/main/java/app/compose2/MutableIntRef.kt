/*
 * Mutable box around one Int, printed with its element and its hash code in hex.
 */
package app.compose2

class MutableIntRef(
    public var element: Int = 0
) {
    public override fun toString(): String =
        "IntRef(element = $element)@${hashCode().toString(16)}"
}
