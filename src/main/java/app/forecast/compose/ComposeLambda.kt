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

/**
 * Lambda bodies used by compose screens. [index] selects the body,
 * [captured] holds the value it closes over.
 */
class ComposeLambda(
    val captured: Any?,
    val index: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * This constructor ignores owner and always builds body 5, which releases the given mutex.
     */
    constructor(mutex: oi.c_2, owner: oi.b_2?) : this(mutex, 5)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        // Every body casts captured and its arguments to fixed types, so a mismatched index and
        // value fails with a ClassCastException on the first cast.
        when (index) {
            0 -> {
                val unit = captured as TemperatureUnit
                val composer = second as v_2
                val flags = third as Int
                // W decides from the low flag bits whether the body runs; when it returns false, Z
                // is called instead and nothing is emitted.
                if (composer.W(flags and 1, (flags and 0x11) != 16)) {
                    val shapes = j6_2.a
                    val shape = (composer.k(shapes) as i6_2).c
                    val color = (composer.k(z0_2.a) as y0_2).F
                    val modifier = android.support.v4.media.session.b_2.l(
                        androidx.compose.foundation.a_2.b(p_2.a, color, shape),
                        (composer.k(shapes) as i6_2).c
                    )
                    // R returns the stored slot value, and the sentinel b1.o_2.a means nothing is
                    // stored yet. The handler is then built once and kept with q0, so it is reused
                    // on later passes.
                    var onClick = luo.gpstracker.R()
                    if (onClick === b1.o_2.a) {
                        onClick = af.c_2(14)
                        composer.q0(onClick)
                    }
                    ActionSection(
                        androidx.compose.foundation.a_2.f(modifier, false, null, onClick as () -> Unit, 15),
                        unit,
                        null,
                        composer,
                        0,
                        4
                    )
                } else {
                    composer.Z()
                }
                return Unit
            }

            1 -> {
                val latLng = captured as LatLng
                val composer = second as v_2
                val flags = third as Int
                if (composer.W(flags and 1, (flags and 0x11) != 16)) {
                    val insets = b0.c_2.e(composer).g
                    // Two insets are taken from the same source: the inner one with 16 added and
                    // the outer one with 32, and both are applied as padding.
                    val padding = b0.d_2.e(s0_2(insets, 16), composer)
                    val modifier = androidx.compose.foundation.layout.a_2.l(p_2.a, padding)
                    val insets2 = b0.c_2.e(composer).g
                    WeatherPanel(
                        latLng,
                        androidx.compose.foundation.layout.a_2.l(modifier, b0.d_2.e(s0_2(insets2, 32), composer)),
                        null,
                        null,
                        null,
                        composer,
                        0
                    )
                } else {
                    composer.Z()
                }
                return Unit
            }

            2 -> {
                val lambda = captured as l1.s_2
                val throwable = first as Throwable
                lambda.invoke(throwable)
                return Unit
            }

            3 -> {
                val holder = captured as i1_2
                val scope = first as t0_2
                val measurable = second as q0_2
                val constraints = third as j3.a_2
                // holder.f packs two ints: the high 32 bits feed the width argument and the low 32
                // bits the height. For 0x0000006400000032 those are 100 and 50.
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
                // The layout is reported at exactly the measured placeable's size, with no
                // alignment lines.
                return scope.j0(placeable.a_4, placeable.b, emptyMap(), b0.k_2(placeable, 6))
            }

            4 -> {
                val params = captured as fm.f_2
                val composer = second as v_2
                DialogLambda(null, params, composer, 0)
                return Unit
            }

            5 -> {
                val mutex = captured as oi.c_2
                // The owner field is cleared before d is called on the mutex.
                oi.c_2.h_2.set(mutex, null)
                mutex.d(null)
                return Unit
            }

            6 -> {
                val holder = captured as oi.h
                holder.c()
                return Unit
            }

            7 -> {
                val mapLambda = captured as MapLambda
                val composer = second as v_2
                val flags = third as Int
                if (composer.W(flags and 1, (flags and 0x11) != 16)) {
                    mapLambda.a(0, composer)
                } else {
                    composer.Z()
                }
                return Unit
            }

            8 -> {
                val permission = captured as y8.b_2
                val composer = second as v_2
                val flags = third as Int
                if (composer.W(flags and 1, (flags and 0x11) != 16)) {
                    k8_2.b(
                        a.a_2.P(
                            if (tc.b_2.i(permission.getStatus())) R.string.grant_permission else R.string.open_settings,
                            composer
                        ),
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142
                    )
                } else {
                    composer.Z()
                }
                return Unit
            }

            9 -> {
                val utils = captured as r0.f_2
                var start = first as Int
                var end = second as Int
                val clamped = third as Boolean

                // Positions that are not clamped are first mapped through utils.u; clamped ones
                // are used as given.
                if (!clamped) {
                    start = utils.u.a(start)
                }
                if (!clamped) {
                    end = utils.u.a(end)
                }
                // The result reports whether a new selection was sent. It is false when t is off,
                // when the selection is unchanged, or when a position falls outside the text.
                var redraw = true
                if (utils.t) {
                    val selection = utils.r.b
                    // The current selection is packed with its start in the high 32 bits and its
                    // end in the low 32 bits. 0x0000000300000007 is the range 3 to 7.
                    if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
                        // Both ends must lie within 0 and the text length, inclusive, before the
                        // selection is sent.
                        if (minOf(start, end) >= 0 && maxOf(start, end) <= utils.r.a.b.length) {
                            // A non-empty selection from unclamped positions turns on v; a
                            // collapsed or clamped one turns it off and resets it to None.
                            if (!clamped && start != end) {
                                utils.v.h(true)
                            } else {
                                val scrubber = utils.v
                                scrubber.s(false)
                                scrubber.p(c0_2.None)
                            }
                            // The new selection is sent as a copy of the current text with the
                            // range start to end.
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

            10 -> {
                val density = captured as j3.c_2
                val params = first as DialLayoutParams
                val composer = second as v_2
                var flags = third as Int
                // When neither bit 2 nor bit 4 is set, params is compared: bit 8 chooses the
                // check, and bit 4 marks it changed or bit 2 unchanged.
                if ((flags and 6) == 0) {
                    flags = flags or if (if ((flags and 8) == 0) composer.g(params) else composer.i(params)) 4 else 2
                }
                if (composer.W(flags and 1, (flags and 0x13) != 18)) {
                    val leading = composer.d(params.x())
                    val startVal = luo.gpstracker.R()
                    // The converted start value is recomputed when params.x() changed or nothing
                    // is stored yet; otherwise the stored value is reused.
                    val start = ((if (leading || startVal === b1.o_2.a) {
                        s0.e_2.k(density.U(params.x()), composer)
                    } else startVal) as j3.f_2).a
                    val trailing = composer.d(params.i())
                    val endVal = luo.gpstracker.R()
                    MapScreenState(
                        null,
                        start,
                        ((if (trailing || endVal === b1.o_2.a) {
                            s0.e_2.k(density.U(params.i()), composer)
                        } else endVal) as j3.f_2).a,
                        null,
                        null,
                        composer,
                        0
                    )
                } else {
                    composer.Z()
                }
                return Unit
            }

            11 -> {
                val state = captured as o7_2
                val scope = first as t0_2
                val placeable: c1_2 = (second as q0_2).x((third as j3.a_2).a)
                val offset = if (j3.f_2.b(Float.NaN, Float.NaN)) {
                    // The offset is half of a_4 for a Vertical state and half of b otherwise.
                    if (state.m == r0_2.Vertical) placeable.a_4 / 2 else placeable.b / 2
                } else {
                    scope.r0(Float.NaN)
                }
                // The offset is reported under the alignment line m7_2.f so parents can align on
                // it.
                return scope.j0(placeable.a_4, placeable.b, mapOf(m7_2.f to offset), b0.k_2(placeable, 10))
            }

            12 -> {
                val holder = captured as jf.m_2
                val model = first as ff.a_2?
                val extraStore = second as lf.d_2
                val ranges = third as ff.m_2

                val layer = holder.a as df.e_2
                // With a model, extraStore and ranges are written into the shared state before c
                // reads it. Without a model, every layout in u is cleared with a null model
                // instead.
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

            13 -> {
                val rangeHolder = captured as xe.b_2
                val model = first as ff.a_2?
                val ranges = second as ff.m_2
                val extraStore = third as lf.d_2

                val state = rangeHolder.b
                val previous = (state.value as xe.a_2).a
                // a keeps the earlier model only when the b key changes, so it holds the last
                // model with a different key. Two null models count as equal and leave a
                // unchanged.
                if (model?.b != previous?.b) {
                    rangeHolder.a = previous
                }
                state.value = xe.a_2(model, rangeHolder.a, ranges, extraStore)
                return Unit
            }

            14 -> {
                val trackUtils = captured as TrackUtils
                val composer = second as v_2
                val flags = third as Int
                if (composer.W(flags and 1, (flags and 0x11) != 16)) {
                    val changed = composer.i(trackUtils)
                    var onClick = luo.gpstracker.R()
                    // The handler is rebuilt whenever trackUtils changes, so it never acts on a
                    // stale instance.
                    if (changed || onClick === b1.o_2.a) {
                        onClick = xk.h(trackUtils, 0)
                        composer.q0(onClick)
                    }
                    app.journey3.JourneyComposablesKt.e(onClick as () -> Unit, composer, 0)
                } else {
                    composer.Z()
                }
                return Unit
            }

            15 -> {
                val callback = captured as (Any?) -> Unit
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
                // A NaN offset gives a minimum height of 0; any other offset is converted through
                // r0.
                val minHeight = j3.b_2.f(if (!j3.f_2.b(offset, Float.NaN)) scope.r0(offset) else 0, value)
                val placeable: c1_2 = measurable.x(j3.a_2.a(constraints.a, 0, 0, minHeight, 0, 11))
                return scope.j0(placeable.a_4, placeable.b, emptyMap(), b0.k_2(placeable, 11))
            }

            else -> {
                val selectedType = captured as l1_2
                val scope = first as w6_2
                val composer = second as v_2
                var flags = third as Int
                // This repeats the changed-flag check for scope, using 4 for changed and 2 for
                // unchanged.
                if ((flags and 6) == 0) {
                    flags = flags or if (composer.g(scope)) 4 else 2
                }
                if (composer.W(flags and 1, (flags and 0x13) != 18)) {
                    // Each type gets a shape from its position and the entry count, so the
                    // segments follow the declared order.
                    ActivityType.entries.forEachIndexed { position, type ->
                        val shape = b6_2.c(position, ActivityType.entries.size, composer)
                        val selected = (selectedType.value as ActivityType) == type
                        val changed = composer.e(type.ordinal)
                        var onClick = luo.gpstracker.R()
                        // The handler is keyed on the type's ordinal, so each segment keeps its
                        // own click action that sets that type.
                        if (changed || onClick === b1.o_2.a) {
                            onClick = t3_2(10, type, selectedType)
                            composer.q0(onClick)
                        }
                        g6_2.a(
                            scope,
                            selected,
                            onClick as () -> Unit,
                            shape,
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            j1.i_2.d(-1580958969, ll.b_2(type, 1), composer),
                            composer,
                            flags and 0xe
                        )
                    }
                } else {
                    composer.Z()
                }
                return Unit
            }
        }
    }
}
