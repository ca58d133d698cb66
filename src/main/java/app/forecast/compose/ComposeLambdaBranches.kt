/*
 * Runs the composable bodies a ComposeLambda holds for indexes 4, 7, 8, 10 and 14, plus one body
 * for every other index, by casting captured and the invoke arguments to that body's types; a
 * wrong type fails the cast with a ClassCastException. Most bodies follow one pattern: the Int in
 * third passes through composer.W, and the body either draws or calls composer.Z. Handlers and
 * computed values are read back with composer.R and rebuilt only when a change check on their
 * input returns true or R hands back the b1.o_2.a sentinel. Each body returns Unit.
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

// ComposeLambda's bodies of other jobs, split off so the weather bodies (0, the current conditions
// card; 1, the panel clear of the system bars) could build; each rejoins invoke() under its number
// when its job's classes build.
@Suppress("UNCHECKED_CAST")
internal fun ComposeLambda.otherBodies(first: Any?, second: Any?, third: Any?): Any? {
    // Any index not listed here, not only the picker's own, falls into the else branch.
    when (index) {
        // the dial layout editor's dialog (no issue yet): DialogLambda
        4 -> {
            val params = captured as fm.f_2
            val composer = second as v_2
            DialogLambda(null, params, composer, 0)
            return Unit
        }
        // the map screen (the live map): MapLambda
        7 -> {
            val mapLambda = captured as MapLambda
            val composer = second as v_2
            val flags = third as Int
            // The second argument is false only when bit 0 of flags is clear and bit 4 is set:
            // flags 16 gives 16 and 17 == 16, so false, while flags 17 gives 17, so true.
            if (composer.W(flags and 1, (flags and 0x11) != 16)) {
                mapLambda.a(0, composer)
            } else {
                composer.Z()
            }
            return Unit
        }
        // the location permission button's text (the live map): grant or open settings
        8 -> {
            val permission = captured as y8.b_2
            val composer = second as v_2
            val flags = third as Int
            if (composer.W(flags and 1, (flags and 0x11) != 16)) {
                // The text is the only argument that is not a fixed value, so the call changes
                // only with the permission's status.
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
        // the map screen's state over dial layout parameters (the live map)
        10 -> {
            val density = captured as j3.c_2
            val params = first as DialLayoutParams
            val composer = second as v_2
            var flags = third as Int
            // When bits 1 and 2 of flags are both clear, they are filled from a check on params:
            // bit 3 picks composer.i over composer.g, and a true result adds 4 while false adds 2.
            // For example, flags 0 with g returning true becomes 4.
            if ((flags and 6) == 0) {
                flags = flags or if (if ((flags and 8) == 0) composer.g(params) else composer.i(params)) 4 else 2
            }
            // 0x13 is 19, so the second argument is false only for flags whose bits 0, 1 and 4
            // read exactly 0, 1 and 1: flags 18 gives false, flags 19 gives true.
            if (composer.W(flags and 1, (flags and 0x13) != 18)) {
                val leading = composer.d(params.x())
                val startVal = composer.R()
                // The start offset is recomputed from params.x() through the density when
                // composer.d reports a change or R returns the sentinel; otherwise the value R
                // returned is used. Either way only the .a of the resulting j3.f_2 reaches
                // MapScreenState.
                val start = ((if (leading || startVal === b1.o_2.a) {
                    s0.e_2.k(density.U(params.x()), composer)
                } else startVal) as j3.f_2).a
                // The end offset repeats the start's steps with params.i().
                val trailing = composer.d(params.i())
                val endVal = composer.R()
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
        // the journey list's action (the journeys)
        14 -> {
            val trackUtils = captured as TrackUtils
            val composer = second as v_2
            val flags = third as Int
            if (composer.W(flags and 1, (flags and 0x11) != 16)) {
                // The click handler is rebuilt from trackUtils and stored with q0 only when
                // composer.i(trackUtils) is true or no value was stored yet, so the same handler
                // is passed on while trackUtils is unchanged.
                val changed = composer.i(trackUtils)
                var onClick = composer.R()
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
        // the activity type picker's segmented buttons (the journeys)
        else -> {
            // Same flag steps as index 10, except that bits 1 and 2 are filled only from
            // composer.g(scope).
            val selectedType = captured as l1_2
            val scope = first as w6_2
            val composer = second as v_2
            var flags = third as Int
            if ((flags and 6) == 0) {
                flags = flags or if (composer.g(scope)) 4 else 2
            }
            if (composer.W(flags and 1, (flags and 0x13) != 18)) {
                // One button per ActivityType entry: its shape comes from its position among all
                // entries, and it is selected when the state's value equals that type.
                ActivityType.entries.forEachIndexed { position, type ->
                    val shape = b6_2.c(position, ActivityType.entries.size, composer)
                    val selected = (selectedType.value as ActivityType) == type
                    // The change check is keyed on the type's ordinal, so each button's handler is
                    // rebuilt only for a new type at that position.
                    val changed = composer.e(type.ordinal)
                    var onClick = composer.R()
                    if (changed || onClick === b1.o_2.a) {
                        onClick = t3_2(10, type, selectedType)
                        composer.q0(onClick)
                    }
                    // Only bits 1 to 3 of flags are passed on: flags 6 gives 6 and 0xe, which is
                    // 6.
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
    return Unit
}
