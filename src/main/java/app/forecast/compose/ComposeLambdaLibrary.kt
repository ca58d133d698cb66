/*
 * Runs the bodies a ComposeLambda holds for indexes 2, 3, 5, 6, 9, 11, 12, 13, 15 and 16, each
 * casting captured and the three invoke arguments to the types it needs. The layout bodies, 3, 11
 * and 16, measure the measurable under constraints built from the incoming ones. Each of them then
 * returns scope.j0 with the placeable's two sizes and an alignment-line map. Body 9 returns a
 * Boolean. The other bodies return Unit, as do indexes that are not listed.
 */
package app.forecast.compose

import app.ui3.s0_2
import app.state.l1_2
import app.state.v_2
import c3.x_2
import app.activity.TemperatureUnit
import com.google.android.gms.maps.model.LatLng
import app.layout.params.DialLayoutParams
import i0.c0_2
import i0.i1_2
import compose.c1_2
import compose.q0_2
import compose.t0_2
import luo.gpstracker.R
import luo.gpstracker.defaults.types.ActivityType
import app.ui6.MapScreenState
import n1.p_2
import app.maps.MapLambda
import app.tracker.ui.TrackUtils
import app.coroutine4.b6_2
import app.coroutine4.g6_2
import app.coroutine4.i6_2
import app.coroutine4.j6_2
import app.coroutine4.k8_2
import app.coroutine4.m7_2
import app.coroutine4.o7_2
import app.coroutine4.t3_2
import app.coroutine4.w6_2
import app.coroutine4.y0_2
import app.coroutine4.z0_2
import x2.e0_2
import app.flow3.r0_2
import app.dispatch2.DialogLambda

// Split out of ComposeLambda.kt (an R8 merge): its library bodies, copies of kotlinx.coroutines'
// cancellation handler, mutex and semaphore releases, Compose layout measure lambdas, foundation's
// text selection change, a material3 alignment-line layout, Vico's chart model and range updates and
// a pointer change callback, with the mutex constructor that only body 5 uses. Nothing in the app
// builds them; the served libraries hold them (group 2).
internal class ComposeLambdaMutex(val captured: Any?, val index: Int) {
    /**
     * The owner is dropped: captured is always the mutex and index is always 5.
     */
    constructor(mutex: oi.c_2, owner: oi.b_2?) : this(mutex, 5)
}

/**
 * The casts of captured to function types cannot be checked at run time, because function type
 * parameters are erased.
 */
@Suppress("UNCHECKED_CAST")
internal fun ComposeLambda.libraryBodies(first: Any?, second: Any?, third: Any?): Any? {
    when (index) {
        2 -> {
            val lambda = captured as l1.s_2
            val throwable = first as Throwable
            lambda.invoke(throwable)
            return Unit
        }
        // holder.f packs two Ints in one Long, the high 32 bits and the low 32 bits:
        // 0x0000006400000032 splits into 100 and 50. The high half is passed with j3.a_2.j and
        // j3.a_2.h of the constraints, the low half with j3.a_2.i and j3.a_2.g.
        3 -> {
            val holder = captured as i1_2
            val scope = first as t0_2
            val measurable = second as q0_2
            val constraints = third as j3.a_2
            val size = holder.f
            val value = constraints.a
            val minWidth = j3.a_2.j(value)
            val value2 = constraints.a
            val placeable: c1_2 = measurable.x(
                j3.a_2.a(
                    value,
                    t3.m_2.i((size shr 32).toInt(), minWidth, j3.a_2.h(value2)),
                    0,
                    t3.m_2.i((size and 0xffffffffL).toInt(), j3.a_2.i(value2), j3.a_2.g(value2)),
                    0,
                    10
                )
            )
            return scope.j0(placeable.a_4, placeable.b, emptyMap(), b0.k_2(placeable, 6))
        }
        // The mutex's h_2 field is cleared through its static setter before d(null) is called on
        // it.
        5 -> {
            val mutex = captured as oi.c_2
            oi.c_2.h_2.set(mutex, null)
            mutex.d(null)
            return Unit
        }
        6 -> {
            val holder = captured as oi.h
            holder.c()
            return Unit
        }
        // Unless clamped is true, both offsets first pass through utils.u.a. The result is true
        // only when utils.t is set, the pair differs from the current selection and both ends lie
        // in 0 to the text length. In that case utils.s.v receives a new x_2 built from the text
        // and the range.
        9 -> {
            val utils = captured as r0.f_2
            var start = first as Int
            var end = second as Int
            val clamped = third as Boolean

            if (!clamped) {
                start = utils.u.a(start)
            }
            if (!clamped) {
                end = utils.u.a(end)
            }
            var redraw = true
            if (utils.t) {
                val selection = utils.r.b
                // The current selection packs its start in the high 32 bits and its end in the low
                // 32 bits of one Long.
                if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
                    // For example, with a text of length 5, the offsets 2 and 7 fail this test.
                    // The scrubber is then reset and the body returns false without reporting the
                    // change.
                    if (minOf(start, end) >= 0 && maxOf(start, end) <= utils.r.a.b.length) {
                        // Only an unclamped, non-empty range calls v.h(true). A clamped change or
                        // a collapsed range, start equal to end, resets the scrubber instead.
                        if (!clamped && start != end) {
                            utils.v.h(true)
                        } else {
                            val scrubber = utils.v
                            scrubber.s(false)
                            scrubber.p(c0_2.None)
                        }
                        utils.s.v.invoke(x_2(utils.r.a, e0_2.b(start, end), null))
                    } else {
                        val scrubber = utils.v
                        scrubber.s(false)
                        scrubber.p(c0_2.None)
                        redraw = false
                    }
                } else {
                    redraw = false
                }
            } else {
                redraw = false
            }
            return redraw
        }
        11 -> {
            val state = captured as o7_2
            val scope = first as t0_2
            val placeable: c1_2 = (second as q0_2).x((third as j3.a_2).a)
            // The alignment offset is half of the placeable's a_4 when state.m is Vertical and
            // half of its b otherwise, so an a_4 of 200 gives 100. The value is published under
            // m7_2.f.
            val offset = if (j3.f_2.b(Float.NaN, Float.NaN)) {
                if (state.m == r0_2.Vertical) placeable.a_4 / 2 else placeable.b / 2
            } else {
                scope.r0(Float.NaN)
            }
            return scope.j0(placeable.a_4, placeable.b, mapOf(m7_2.f to offset), b0.k_2(placeable, 10))
        }
        12 -> {
            val holder = captured as jf.m_2
            val model = first as ff.a_2?
            val extraStore = second as lf.d_2
            val ranges = third as ff.m_2

            val layer = holder.a as df.e_2
            // The layer's state receives extraStore and ranges before layer.c reads it. With no
            // model, each layout in layer.u gets d(null, ranges, extraStore) instead.
            if (model != null) {
                val state = layer.s
                state.a = extraStore
                state.b = ranges
                layer.c(model, state)
            } else {
                for (layout in layer.u) {
                    (layout as gf.l_2).d(null, ranges, extraStore)
                }
            }
            return Unit
        }
        // The arguments come in another order than in body 12: ranges is second and extraStore is
        // third.
        13 -> {
            val rangeHolder = captured as xe.b_2
            val model = first as ff.a_2?
            val ranges = second as ff.m_2
            val extraStore = third as lf.d_2

            val state = rangeHolder.b
            val previous = (state.value as xe.a_2).a
            // rangeHolder.a takes the previous model only when the two models' b values differ,
            // and a null model counts as differing from a non-null one. The new state therefore
            // carries the model from before the last change of b.
            if (model?.b != previous?.b) {
                rangeHolder.a = previous
            }
            state.value = xe.a_2(model, rangeHolder.a, ranges, extraStore)
            return Unit
        }
        15 -> {
            val callback = captured as (Any?) -> Unit
            // The first argument is ignored; only the change's c reaches the callback.
            val change = second as g2.u_2
            callback.invoke(t1.a_2(change.c))
            return Unit
        }
        16 -> {
            val provider = captured as () -> Any?
            val scope = first as t0_2
            val measurable = second as q0_2
            val constraints = third as j3.a_2

            val offset = (provider.invoke() as j3.f_2).a
            val value = constraints.a
            // The offset goes through scope.r0 unless it equals NaN, in which case 0 is used. The
            // result becomes the fourth argument of the constraints the measurable is measured
            // with.
            val minHeight = j3.b_2.f(if (!j3.f_2.b(offset, Float.NaN)) scope.r0(offset) else 0, value)
            val placeable: c1_2 = measurable.x(j3.a_2.a(constraints.a, 0, 0, minHeight, 0, 11))
            return scope.j0(placeable.a_4, placeable.b, emptyMap(), b0.k_2(placeable, 11))
        }
    }
    return Unit
}
