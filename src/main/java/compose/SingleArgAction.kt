/*
 * One-argument no-op that only checks its argument's type, u1.l0_2 for kind 0 or k2.b1_2
 * otherwise, and returns Unit. An argument of the wrong type throws ClassCastException.
 */
package compose

import kotlin.jvm.internal.Lambda

class SingleArgAction(arity: Int, val kind: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                p1 as u1.l0_2
                return Unit as Unit?
            }
            else -> {
                p1 as k2.b1_2
                return Unit as Unit?
            }
        }
    }

    companion object {
        val zeroInstance = SingleArgAction(1, 0)
        val oneInstance = SingleArgAction(1, 1)
    }
}
