/*
 * Bundles ten separate two-argument bodies behind one Lambda class, and each body reads
 * capturedValue as its own type, picked by switchIndex. Bodies 0, 2 and 4 share a guard: the
 * second argument is an Int mask, and W receives its low bit plus whether its low two bits differ
 * from 2. So mask 3 gives W(1, true) and mask 2 gives W(0, false). When W returns false, Z runs
 * instead of the body. Bodies 3, 5 and 6 ignore the mask and call their factory with b1.c_2.E(1).
 * A wrong argument or capture type throws ClassCastException.
 */
package compose

import app.state.v_2
import kotlin.jvm.internal.Lambda
import p1.d_2

// switchIndex selects which lambda body runs.
class CompositeFunction2(val capturedValue: Any?, val switchIndex: Int) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    /**
     * The middle Int is dropped, so this builds the same instance as the primary constructor, with
     * content as the capture.
     */
    constructor(content: n2.a_2, ignored: Int, switchIndex: Int) : this(content, switchIndex)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (switchIndex) {
            0 -> {
                val current = p1 as v_2
                val mask = (p2 as Number).toInt()
                if (current.W(mask and 1, mask and 3 != 2)) {
                    val thunks = capturedValue as List<*>
                    val size = thunks.size
                    // Each thunk runs inside its own j0 … r(true) bracket, in list order, and the
                    // key is re-read from T for every element.
                    for (index in 0 until size) {
                        val thunk = thunks[index] as (Any?, Any?) -> Any?
                        val key = current.T.hashCode()
                        val constructor = m2.j.c
                        current.j0()
                        // Exactly one of l and t0 runs per element, depending on S.
                        if (current.S) {
                            current.l(constructor)
                        } else {
                            current.t0()
                        }
                        val setKey = m2.j.j
                        // u runs when S is true or when R() differs from the key. The
                        // short-circuit skips R() when S is already true.
                        if (current.S || current.R() != key) {
                            s0.e_2.u(key, current, key, setKey)
                        }
                        thunk.invoke(current, 0)
                        current.r(true)
                    }
                } else {
                    current.Z()
                }
                return Unit as Unit?
            }
            // Acts as a fold step. acc is combined through h with next, or, when next is an m_2,
            // with the n1.s_2 its factory builds, passed through n1.a_2.b.
            1 -> {
                val acc = p1 as n1.s_2
                val next = p2 as n1.q_2
                val currentComposer = capturedValue as v_2
                val resolved = if (next is n1.m_2) {
                    val factory = next.a as (Any?, Any?, Any?) -> Any?
                    val scope = factory.invoke(n1.p_2.a, currentComposer, 0) as n1.s_2
                    n1.a_2.b(currentComposer, scope)
                } else {
                    next
                }
                return acc.h(resolved)
            }
            2 -> {
                val current = p1 as v_2
                val mask = (p2 as Number).toInt()
                if (current.W(mask and 1, mask and 3 != 2)) {
                    val factory = capturedValue as n2.a_2
                    factory.a(0, current)
                } else {
                    current.Z()
                }
                return Unit as Unit?
            }
            3 -> {
                val current = p1 as v_2
                (p2 as Number).toInt()
                val factory = capturedValue as n2.r1_2
                factory.a(b1.c_2.E(1), current)
                return Unit as Unit?
            }
            4 -> {
                val current = p1 as v_2
                val mask = (p2 as Number).toInt()
                if (current.W(mask and 1, mask and 3 != 2)) {
                    // On the b1.o_2.a sentinel, n3.c_2.b is stored via q0, so later passes get it
                    // back from R().
                    var remembered = current.R()
                    if (remembered === b1.o_2.a) {
                        remembered = n3.c_2.b
                        current.q0(remembered)
                    }
                    val properties = remembered as (Any?) -> Any?
                    val contentState = capturedValue as b1.l1_2
                    q8.a_2.m(
                        u2.n_2.a(n1.p_2.a, false, properties),
                        contentState.getValue() as (Any?, Any?) -> Any?,
                        current,
                        0
                    )
                } else {
                    current.Z()
                }
                return Unit as Unit?
            }
            5 -> {
                val current = p1 as v_2
                (p2 as Number).toInt()
                val factory = capturedValue as n3.r_2
                factory.a(b1.c_2.E(1), current)
                return Unit as Unit?
            }
            6 -> {
                val current = p1 as v_2
                (p2 as Number).toInt()
                val factory = capturedValue as n3.v_2
                factory.a(b1.c_2.E(1), current)
                return Unit as Unit?
            }
            7 -> {
                val index = (p1 as Number).toInt()
                val value = p2 as u2.p_2
                val handler = capturedValue as d_2
                handler.m(index, value)
                return Unit as Unit?
            }
            8 -> {
                val prependHint = p1 as s5.o_2
                val appendHint = p2 as s5.o_2
                val hint = capturedValue as s5.x1_2
                // Each holder is checked independently. If s5.m_2.b accepts the hint for that
                // direction, the hint is stored in a and passed to b.e, so both, one or neither
                // holder may change.
                if (s5.m_2.b(hint, prependHint.a, s5.v_2.PREPEND)) {
                    prependHint.a = hint
                    prependHint.b.e(hint)
                }
                if (s5.m_2.b(hint, appendHint.a, s5.v_2.APPEND)) {
                    appendHint.a = hint
                    appendHint.b.e(hint)
                }
                return Unit as Unit?
            }
            else -> {
                val initial = p1 as t.b0_2
                val target = p2 as t.b0_2
                val postExit = t.b0_2.PostExit
                // Returns a Boolean. It is true only when both states equal PostExit and the
                // captured n0_2's a.d is false.
                return initial == postExit && target == postExit && !(capturedValue as t.n0_2).a.d
            }
        }
    }
}
