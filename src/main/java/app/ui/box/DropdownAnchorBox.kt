/*
 * Composes a box node for a dropdown. A callback built from expandedState is added to modifier,
 * and the node is emitted with its measure policy, local map and materialized modifier.
 * dropdownContent is composed inside it, and dropdownMenu is attached with a second callback over
 * the same state before the node closes. Each callback comes from R, and a new one is created and
 * passed to q0 only when R returns o_2.a.
 */
package app.ui.box

import app.ui3.p_2
import app.state.l1_2
import app.state.o_2
import app.state.v_2
import callbacks.StateCallback
import app.types.b0_2
import m2.j
import n1.s_2
import functions.e_2
import app.signin.StateUpdater

class DropdownAnchorBox(
    val modifier: s_2,
    val expandedState: l1_2,
    val dropdownContent: j1.d_2,
    val dropdownMenu: MenuAnchorEffect
) : e_2 {

    override fun invoke(composerObj: Any?, changedObj: Any?): Any? {
        val composer = composerObj as v_2
        val changed = (changedObj as Number).toInt()
        // The second argument is false only when the low two bits of changed are 2; if W returns
        // false, the body is skipped and Z is called instead.
        if (composer.W(changed and 1, (changed and 3) != 2)) {
            var onPositioned = composer.R()
            val state = expandedState
            val empty = o_2.a
            if (onPositioned == empty) {
                onPositioned = StateUpdater(state, 9)
                composer.q0(onPositioned)
            }
            val callback = onPositioned as uh.c_2
            val boxModifier = androidx.compose.ui.layout.a_2.d(modifier, callback)
            // Box node holding the content
            val measurePolicy = p_2.d(n1.c_2.a, true)
            val hashCode = java.lang.Long.hashCode(composer.T)
            val localMap = composer.m()
            val materialized = n1.a_2.c(composer, boxModifier)
            val factory = j.b
            composer.j0()
            if (composer.S) {
                composer.l(factory)
            } else {
                composer.t0()
            }
            b1.c_2.A(composer, measurePolicy, j.g)
            b1.c_2.A(composer, localMap, j.f)
            val setHash = j.j
            // The hash update through u runs when S is set or when R returns something other than
            // hashCode.
            if (composer.S || composer.R() != hashCode) {
                s0.e_2.u(hashCode, composer, hashCode, setHash)
            }
            b1.c_2.A(composer, materialized, j.d)
            dropdownContent.invoke(composer, 0)
            var onEvent = composer.R()
            if (onEvent == empty) {
                onEvent = StateCallback(state, 27)
                composer.q0(onEvent)
            }
            dropdownMenu.attach(onEvent as uh.a_2, composer, 6)
            composer.r(true)
        } else {
            composer.Z()
        }
        return b0_2.a
    }
}
