/*
 * Returns true when the Bundle does not contain the given String key; both kinds run the same
 * check.
 */
package app.map2

import android.os.Bundle

class MissingArgumentPredicate(val kind: Int, val bundle: Bundle) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any {
        val k = p1 as String
        val containKey = when (kind) {
            0 -> bundle.containsKey(k)
            else -> bundle.containsKey(k)
        }
        return !(containKey)
    }
}
