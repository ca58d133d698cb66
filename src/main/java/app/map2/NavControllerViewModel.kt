/*
 * A ViewModel holding i1_2 stores keyed by String id. Its d() hook calls a() on each store and
 * then empties the map, and toString lists the ids for debugging.
 */
package app.map2

import androidx.lifecycle.d1_2
import androidx.lifecycle.i1_2
import java.util.LinkedHashMap

class NavControllerViewModel : d1_2() {

    /**
     * LinkedHashMap keeps insertion order, so toString lists ids in the order they were added.
     */
    val viewModelStores = LinkedHashMap<String, i1_2>()

    public override fun d() {
        // Clear and remove the ViewModelStores
        viewModelStores.values.forEach { it.a() }
        // Emptying the map after clearing means no cleared store can still be looked up.
        viewModelStores.clear()
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("NavControllerViewModel")
        sb.append("{")
        sb.append(Integer.toHexString(System.identityHashCode(this)))
        sb.append("}")
        sb.append(" ViewModelStores (")

        val ids = viewModelStores.keys.iterator()
        while (ids.hasNext()) {
            sb.append(ids.next())
            if (ids.hasNext()) {
                sb.append(", ")
            }
        }
        sb.append(')')
        return sb.toString()
    }
}
