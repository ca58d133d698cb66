/*
 * Adapts a two-argument invocation into a call of k2.m1_2.a with the captured owner, modifier and
 * content.
 */
package compose

import app.state.v_2
import kotlin.jvm.internal.Lambda

class ComposableCall2(val owner: k2.q1_2, val modifier: n1.s_2, val content: (Any?, Any?) -> Any?, val changed: Int) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as v_2
        (p2 as Number).toInt()
        // Bit 0 of changed is forced on before b1.c_2.E. The Number second argument is cast but
        // never used.
        val flags = b1.c_2.E(changed or 1)
        k2.m1_2.a(owner, modifier, content, composer, flags)
        return Unit as Unit?
    }
}
