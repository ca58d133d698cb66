/*
 * Applies one static b1_2 call to a node argument for every item in the captured list, in list
 * order, and returns Unit. Kind 0 calls l with 0, 0, null and 12. Kinds 1 and 2 call k, and any
 * other kind calls h. Each item is cast to c1_2, so an element of another type throws
 * ClassCastException after the earlier items were already applied.
 */
package compose

import compose.b1_2
import compose.c1_2
import kotlin.jvm.internal.Lambda

class ListAction(val items: ArrayList<*>, val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val node = p1 as b1_2
                val size = items.size
                for (index in 0 until size) {
                    b1_2.l(node, items[index] as c1_2, 0, 0, null, 12)
                }
                return Unit as Unit?
            }
            1 -> {
                val node = p1 as b1_2
                val size = items.size
                for (index in 0 until size) {
                    b1_2.k(node, items[index] as c1_2, 0, 0)
                }
                return Unit as Unit?
            }
            2 -> {
                val node = p1 as b1_2
                // An empty list has lastIndex -1, so nothing runs. With three items, i goes 0, 1,
                // 2 and the loop returns once i equals 2.
                val lastIndex = items.lastIndex
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        b1_2.k(node, items[i] as c1_2, 0, 0)
                        if (i == lastIndex) {
                            return Unit as Unit?
                        }
                        i++
                    }
                } else {
                    return Unit as Unit?
                }
            }
            else -> {
                val node = p1 as b1_2
                val size = items.size
                for (index in 0 until size) {
                    b1_2.h(node, items[index] as c1_2, 0, 0)
                }
                return Unit as Unit?
            }
        }
    }
}
