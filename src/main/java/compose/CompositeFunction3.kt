/*
 * Groups three three-argument bodies selected by kind, each reading captured as its own type. Kind
 * 0 wraps the captured n1.s_2 with the composer's m() map, unless it is the n1.p_2.a instance. It
 * then passes the result through the applier between g0 and r(false). Kind 1 measures p2 with p3's
 * a and hands the measured size plus a g2.a0_2 block to scope.j0. The last kind returns the
 * captured u.y_2 between f0 and r(false).
 */
package compose

import androidx.compose.ui.CompositionLocalMapInjectionElement
import app.state.s2_2
import app.state.v_2
import kotlin.jvm.internal.Lambda

// kind selects which lambda body runs.
class CompositeFunction3(val captured: Any?, val kind: Int) : Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val applier = (p1 as s2_2).a
                val composer = p2 as v_2
                (p3 as Number).toInt()
                val key = b1.c_2.q(composer).hashCode()
                var merged = captured as n1.s_2
                // The identity check skips wrapping for the n1.p_2.a instance, so merged stays
                // that same object.
                if (captured !== n1.p_2.a) {
                    val localMap = composer.m()
                    val localMap2 = CompositionLocalMapInjectionElement(localMap)
                    val combined = localMap2.h(merged)
                    merged = n1.a_2.c(composer, combined)
                }
                applier.g0(509942095)
                b1.c_2.A(applier, merged, m2.j.d)
                val initBlock = m2.j.j
                // u runs only when the applier's S is true or its R() differs from the key taken
                // from b1.c_2.q(composer).
                if (applier.S || applier.R() != key) {
                    s0.e_2.u(key, applier, key, initBlock)
                }
                applier.r(false)
                return Unit as Unit?
            }
            1 -> {
                val scope = p1 as k2.t0_2
                val measurable = (p2 as k2.q0_2).x((p3 as j3.a_2).a)
                val width = measurable.a_4
                val height = measurable.b
                val block = g2.a0_2(15, measurable, captured as t.x_2)
                return scope.j0(width, height, hh.s_2.a, block)
            }
            else -> {
                p1 as u.n1_2
                val composer = p2 as v_2
                (p3 as Number).toInt()
                composer.f0(955869654)
                val value = captured as u.y_2
                composer.r(false)
                return value
            }
        }
    }
}
