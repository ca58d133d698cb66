package app.ui.modalsheet

import app.ui.buttons.iconButton
import app.state.o_2
import app.state.v_2
import app.scheduling.b0_2
import m2.j
import functions.f_2
import app.coroutine4.q6_2

/** Content of the sheet: the caller's content in a box, optionally with a close button on top. */
class SheetContentLambda(
    val content: j1.d_2,
    val sheetState: q6_2,
    val showCloseButton: Boolean,
    val closeButtonAlignment: n1.e_2,
    val scope: b0_2,
    val onDismiss: uh.a_2
) : f_2 {
    override fun b(columnScope: Any?, composer: Any?, changed: Any?): Any? {
        val composerImpl = composer as v_2
        val flags = changed as Int
        // The body is skipped only when bit 0x10 is set and bit 0x1 is clear.
        if (composerImpl.W(flags and 1, (flags and 0x11) != 16)) {
            val measurePolicy = b0.p_2.d(n1.c_2.e, false)
            val compositeKeyHash = java.lang.Long.hashCode(composerImpl.T)
            val localMap = composerImpl.m()
            val boxModifier = n1.a_2.c(composerImpl, n1.p_2.a)
            val createNode = j.b
            composerImpl.j0()
            // While inserting, a new node is created through j.b. Otherwise the existing node is
            // reused.
            if (composerImpl.S) {
                composerImpl.l(createNode)
            } else {
                composerImpl.t0()
            }
            b1.c_2.A(composerImpl, measurePolicy, j.g)
            b1.c_2.A(composerImpl, localMap, j.f)
            val setCompositeKeyHash = j.j
            // The key hash is written only on insert or when the stored value differs.
            if (composerImpl.S || composerImpl.R() != compositeKeyHash) {
                s0.e_2.u(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            b1.c_2.A(composerImpl, boxModifier, j.d)
            // Content is emitted before the button, so the button follows it in child order.
            content.b(sheetState, composerImpl, 0)
            if (showCloseButton) {
                composerImpl.f0(-1558312557)
                val paddedModifier = androidx.compose.foundation.layout.a_2.o(
                    androidx.compose.foundation.layout.a_2.l(
                        n1.p_2.a,
                        b0.d_2.e(b0.c_2.e(composerImpl).g, composerImpl)
                    ),
                    16f, 0.0f, 2
                )
                val buttonModifier = androidx.compose.foundation.layout.b_2.a.a(paddedModifier, closeButtonAlignment)
                val containerColor = u1.s_2.l
                val contentColor = u1.s_2.g
                // The click handler is rebuilt when the scope, sheetState or onDismiss changes, or
                // on first use.
                val inputsChanged = composerImpl.i(scope) or composerImpl.g(sheetState) or composerImpl.g(onDismiss)
                var onClick = composerImpl.R()
                if (inputsChanged || onClick === o_2.a) {
                    onClick = DismissSheetAction(scope, sheetState, onDismiss, 0)
                    composerImpl.q0(onClick)
                }
                iconButton(
                    onClick as uh.a_2, buttonModifier, 0.0f, null, containerColor, contentColor,
                    contentLambdaAlt, composerImpl, 1794048, 12
                )
            } else {
                composerImpl.f0(-1562152217)
            }
            // This closes the button or empty group, then the box node.
            composerImpl.r(false)
            composerImpl.r(true)
        } else {
            composerImpl.Z()
        }
        return gh.b0_2.a
    }
}
