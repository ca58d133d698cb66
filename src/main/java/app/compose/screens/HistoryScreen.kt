package app.compose.screens

import androidx.compose.runtime.MutableState
import app.common.SizeCallback
import app.journey4.JourneyViewModel
import app.ui7.TopBarKt
import luo.gpstracker.R

class HistoryScreen(
    private val scrollBehavior: v0.b9_2,
    private val modifier: n1.s_2,
    private val navController: o5.u_2,
    private val listState: d0.u_2,
    private val stateHolder: JourneyViewModel
) : (t.i_2, o5.d_2, b1.v_2, Int) -> Any {

    override fun invoke(scope: t.i_2, entry: o5.d_2, composer: b1.v_2, changed: Int): Any {
        val empty = b1.o_2.a
        var sizeHolder = luo.gpstracker.R()
        // The remembered size starts as a zero-packed value and stays that way until the size
        // callback first reports.
        if (sizeHolder === empty) {
            sizeHolder = b1.c_2.v(t1.d_2(0L))
            composer.q0(sizeHolder)
        }
        @Suppress("UNCHECKED_CAST")
        val sizeState = sizeHolder as MutableState<t1.d_2>
        var onSizeChanged = luo.gpstracker.R()
        if (onSizeChanged === empty) {
            onSizeChanged = SizeCallback(sizeState, 4)
            composer.q0(onSizeChanged)
        }
        k2.m1_2.b(null, onSizeChanged as Function2<*, *, *>, composer, 0, 1)
        // The packed Long is compared as the key, so the scaled value is only recomputed when the
        // size actually changes.
        val size = sizeState.value.a
        val sizeChanged = composer.f(size)
        var scaledHolder = luo.gpstracker.R()
        // Worked example: if the low 32 bits hold 200f, the scaled height is 300f. A zero size
        // gives 0f.
        if (sizeChanged || scaledHolder === empty) {
            // second packed component (low 32 bits), scaled by 1.5
            scaledHolder = Float.fromBits((size and 0xffffffffL).toInt()) * 1.5f
            composer.q0(scaledHolder)
        }
        val scaledHeight = (scaledHolder as Number).toFloat()
        val title = a.a_2.P(R.string.history, composer)
        val content = j1.i_2.d(1569902535, HistoryContent(modifier, navController, listState, scaledHeight, stateHolder), composer)
        TopBarKt.ScrollTopBar(scrollBehavior, title, content, composer, 384)
        return Unit
    }
}
