/*
 * Two-argument function adapter whose behaviour depends on kind. With kind 0, it treats the
 * arguments as a composer and an index and calls a on the d_2 held in the inherited field a. With
 * any other kind, it takes a from a q_2 and hands it, wrapped in a j1_2 with the m1_2 from a, to
 * e0_2.A. Both paths return Unit.
 */
package app.compose2

import app.state.v_2
import app.scheduling.e0_2
import j3.q_2
import kotlin.jvm.internal.a_2
import app.flow3.j1_2
import app.flow3.m1_2

class FunctionRefAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int,
) : a_2(arity, flags, owner, receiver, name, signature), (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = first as v_2
                // A second argument that is not a Number throws ClassCastException.
                val index = (second as Number).toInt()
                (this.a as d_2).a(index, composer)
            }

            else -> {
                val value = (first as q_2).a
                val consumer = this.a as m1_2
                e0_2.A(consumer.B.c(), null, null, j1_2(consumer, value, null, 2), 3)
            }
        }
        return Unit
    }
}
