/*
 * Wraps a fixed c1_2 target as a one-argument function that returns Unit. invoke casts its
 * argument to b1_2 and passes it, with the target, to one of three static b1_2 calls chosen by
 * kind. Kind 0 calls l with the extra arguments 0, 0, null and 12. Kinds 2 and 3 call k. Kinds 1,
 * 4, 5 and any other value call h. An argument that is not a b1_2 throws ClassCastException before
 * any call is made.
 */
package compose

import compose.b1_2
import compose.c1_2
import kotlin.jvm.internal.Lambda

class ActionWithArgs(val target: c1_2, val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val node = p1 as b1_2
                b1_2.l(node, target, 0, 0, null, 12)
                return Unit as Unit?
            }
            1 -> {
                val node = p1 as b1_2
                b1_2.h(node, target, 0, 0)
                return Unit as Unit?
            }
            2 -> {
                val node = p1 as b1_2
                b1_2.k(node, target, 0, 0)
                return Unit as Unit?
            }
            3 -> {
                val node = p1 as b1_2
                b1_2.k(node, target, 0, 0)
                return Unit as Unit?
            }
            4 -> {
                val node = p1 as b1_2
                b1_2.h(node, target, 0, 0)
                return Unit as Unit?
            }
            5 -> {
                val node = p1 as b1_2
                b1_2.h(node, target, 0, 0)
                return Unit as Unit?
            }
            else -> {
                val node = p1 as b1_2
                b1_2.h(node, target, 0, 0)
                return Unit as Unit?
            }
        }
    }
}
