/*
 * Packs sixteen small function bodies into one Function2 class, and kind picks which body runs.
 * target and extra hold captured values that each branch casts to the type it expects, so a wrong
 * pairing of kind and values fails with ClassCastException. In most branches p1 is a b1.v_2
 * composer. Branches 0–3, 5, 10, 11, 13 and the last one ignore p2 and forward to another function
 * with b1.c_2.E(1) as the final argument. Branches 7–9 and 12 read p2 as a flags Int and skip work
 * through composer.Z() when composer.W declines. Branches 4 and 14 are plain callbacks. Every
 * branch that does not throw returns Unit.
 */
package app.coroutine4

import androidx.compose.foundation.layout.LayoutWeightElement
import app.activity.ActivityDetector
import app.billing.BillingViewModel
import app.dropdown.SettingsScreens
import app.ev.EvLayouts
import app.flow.SettingsViewModel
import app.helpers.AppHelpers
import database.JourneyWithDailySummary
import app.journey3.JourneyComposablesKt
import app.layout.params.EvLayoutParams
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.GpsLayoutParams
import app.layout.params.SpeedTarget
import app.layout.params.SpeedUnitTarget
import app.layout.params.SpeedViewGpsLayoutParams
import app.dispatch.UiHelpers
import app.util2.AppHelpersKt
import kotlin.jvm.internal.Ref
import luo.gpstracker.R
import luo.gpstracker.db.entity.JourneySummary
import app.coroutine4.d9_2
import app.coroutine4.e9_2
import app.coroutine4.f9_2
import app.coroutine4.k8_2
import app.coroutine4.s1_2
import app.coroutine4.t2_2
import app.coroutine4.u1_2
import app.coroutine4.v1_2
import app.coroutine4.x6
import app.coroutine4.y0_2
import app.coroutine4.z0_2
import app.coroutine4.z2_2

/**
 * kind is not range-checked. Any value outside 0–14 runs the final else branch.
 */
class ContentLambda(val kind: Int, val target: Any?, val extra: Any?) : Function2<Any?, Any?, Any?> {

    /**
     * The second argument is discarded, and the rest are reordered into the primary constructor.
     */
    constructor(target: Any?, unused: Int, kind: Int, extra: Any?) : this(kind, target, extra)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val content = target as s1_2
                val arg = extra as x6
                val composer = p1 as b1.v_2
                content.a(arg, composer, b1.c_2.E(1))
            }
            1 -> {
                val content = target as u1_2
                val arg = extra as d9_2
                val composer = p1 as b1.v_2
                content.a(arg, composer, b1.c_2.E(1))
            }
            2 -> {
                val content = target as v1_2
                val arg = extra as m7.u_2
                val composer = p1 as b1.v_2
                content.a(arg, composer, b1.c_2.E(1))
            }
            3 -> {
                val painter = target as z1.b_2
                val modifier = extra as n1.s_2
                val composer = p1 as b1.v_2
                t2_2.a(painter, modifier, composer, b1.c_2.E(433))
            }
            4 -> {
                // onStart may be null, in which case only onValue runs. Note that onValue receives
                // the Float first and the scope second, which is the reverse of p1/p2.
                val onStart = target as Function1<Any?, Any?>?
                val onValue = extra as Function2<Any?, Any?, Any?>
                val scope = p1 as t1.a_2
                val value = p2 as Float
                onStart?.invoke(null)
                onValue.invoke(value, scope)
            }
            5 -> {
                val billing = target as BillingViewModel
                val settings = extra as SettingsViewModel
                val composer = p1 as b1.v_2
                SettingsScreens.SettingsScreen(billing, settings, composer, b1.c_2.E(1))
            }
            6 -> {
                // The range option row, split off into ContentLambdaRange.kt.
                rangeOptionRow(target as app.activity.AngleRange, extra as androidx.compose.runtime.State<*>, p1 as b1.v_2, p2 as Int)
                return Unit
            }
            7 -> {
                val layout = target as SpeedTarget
                val unit = extra as SpeedUnitTarget
                val composer = p1 as b1.v_2
                val changed = p2 as Int
                // The second argument to W is false only when the low two bits of changed equal 2.
                // For example, changed = 2 gives (2 and 3) = 2, so false, while changed = 0 or 3
                // gives true. When W returns false the layout is not emitted and Z() is called
                // instead.
                if (composer.W(changed and 1, (changed and 3) != 2)) {
                    // Each layout subtype is wrapped in its own f0 group with a distinct key and
                    // closed with r(false), so switching layout type changes the group key.
                    when (layout) {
                        is GpsLayoutParams -> {
                            composer.f0(1544020038)
                            UiHelpers.GpsLayout(null, layout, unit, null, composer, 0)
                            composer.r(false)
                        }
                        is SpeedViewGpsLayoutParams -> {
                            composer.f0(1544296062)
                            AppHelpersKt.SpeedViewGpsLayout(null, layout, unit, null, null, composer, 0)
                            composer.r(false)
                        }
                        is EvLayoutParams -> {
                            composer.f0(1544583866)
                            EvLayouts.EvLayout(null, layout, unit, null, composer, 0)
                            composer.r(false)
                        }
                        is EvSpeedometerLayoutParams -> {
                            composer.f0(1544872476)
                            AppHelpers.EvSpeedometerLayout(null, layout, unit, null, composer, 0)
                            composer.r(false)
                        }
                        else -> {
                            // The group is opened and closed before throwing, so the f0/r calls
                            // stay paired even on an unknown subtype.
                            composer.f0(-2028404124)
                            composer.r(false)
                            throw NoWhenBranchMatchedException()
                        }
                    }
                } else {
                    composer.Z()
                }
                return Unit
            }
            8 -> {
                val content = target as j1.d_2
                val state = extra as b1.j3_2
                val composer = p1 as b1.v_2
                val changed = p2 as Int
                if (composer.W(changed and 1, (changed and 3) != 2)) {
                    // The state's value is read as any Number and converted with toFloat(), so
                    // Int, Double or Float states all work.
                    content.b((state.value as Number).toFloat(), composer, 0)
                } else {
                    composer.Z()
                }
                return Unit
            }
            9 -> {
                val colors = target as y0_2
                val content = extra as j1.d_2
                val composer = p1 as b1.v_2
                val changed = p2 as Int
                if (composer.W(changed and 1, (changed and 3) != 2)) {
                    z2_2.b(colors, null, wm.h.a, content, composer, 384)
                } else {
                    composer.Z()
                }
                return Unit
            }
            10 -> {
                val content = target as x.e_2
                val arg = extra as x.c_2
                val composer = p1 as b1.v_2
                content.a(arg, composer, b1.c_2.E(1))
            }
            11 -> {
                val first = target as Function2<Any?, Any?, Any?>
                val second = extra as Function2<Any?, Any?, Any?>
                val composer = p1 as b1.v_2
                x0.n_2.a(first, second, composer, b1.c_2.E(1))
            }
            12 -> {
                val item = target as JourneyWithDailySummary?
                val detector = extra as ActivityDetector
                val composer = p1 as b1.v_2
                val changed = p2 as Int
                if (composer.W(changed and 1, (changed and 3) != 2)) {
                    // Builds a row node and then fills it. The same sequence is repeated below for
                    // a weighted column and a box: compute the measure policy, hash and locals;
                    // start the node with j0; create it with l(nodeFactory) when composer.S is
                    // set, otherwise call t0; then apply the policy, locals, hash and modifier.
                    val rowPolicy = b0.b1_2.a(b0.j.g, n1.c_2.k, composer, 54)
                    val hashCode = java.lang.Long.hashCode(composer.T)
                    val locals = composer.m()
                    val emptyModifier = n1.p_2.a
                    val modifier = n1.a_2.c(composer, emptyModifier)
                    val nodeFactory = m2.j.b
                    composer.j0()
                    if (composer.S) composer.l(nodeFactory) else composer.t0()
                    val setMeasurePolicy = m2.j.g
                    b1.c_2.A(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = m2.j.f
                    b1.c_2.A(composer, locals, setLocals)
                    val setCompositeHash = m2.j.j
                    // The composite hash is written only when composer.S is set or the stored
                    // value R() differs from the current one.
                    if (composer.S || composer.R() != hashCode) s0.e_2.u(hashCode, composer, hashCode, setCompositeHash)
                    val setModifier = m2.j.d
                    b1.c_2.A(composer, modifier, setModifier)
                    // The null and non-null cases use different group keys, 366790096 and
                    // 366790097, so their contents never share a group.
                    if (item == null) {
                        composer.f0(366790096)
                        composer.r(false)
                    } else {
                        val js: JourneySummary = item.journeySummary
                        composer.f0(366790097)
                        val weight = 1.0f
                        // The weight is the constant 1.0f, so this check never reports an error
                        // here.
                        if (!(weight > 0.0)) c0.a_2.a("invalid weight; must be greater than zero")
                        val weightModifier = LayoutWeightElement(weight, true)
                        val columnPolicy = b0.w_2.a(b0.j.c, n1.c_2.m, composer, 0)
                        val h2 = java.lang.Long.hashCode(composer.T)
                        val locals2 = composer.m()
                        val modifier2 = n1.a_2.c(composer, weightModifier)
                        composer.j0()
                        if (composer.S) composer.l(nodeFactory) else composer.t0()
                        b1.c_2.A(composer, columnPolicy, setMeasurePolicy)
                        b1.c_2.A(composer, locals2, setLocals)
                        if (composer.S || composer.R() != h2) s0.e_2.u(h2, composer, h2, setCompositeHash)
                        b1.c_2.A(composer, modifier2, setModifier)
                        // The title text comes from the journey summary, and its style is read
                        // from the e9_2 value provided for f9_2.
                        k8_2.b(js.title, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0,
                            (composer.k(f9_2.a) as e9_2).h, composer, 0, 24960, 110590)
                        JourneyComposablesKt.JourneyActivity(js, detector, composer, 0)
                        // r(true) closes the column node. Node ends use r(true) and f0 groups use
                        // r(false), so the order of these closing calls must mirror the opening
                        // calls.
                        composer.r(true)
                        // Box for the activity type icon
                        val boxModifier = androidx.compose.foundation.layout.a_2.m(
                            androidx.compose.foundation.a_2.b(
                                android.support.v4.media.session.b_2.l(androidx.compose.foundation.layout.d_2.m(emptyModifier, 40), h0.f_2.a),
                                u1.s_2.b((composer.k(z0_2.a) as y0_2).A, 0.2f), u1.j0_2.a
                            ), 8
                        )
                        // The box holds the activity icon, on a 40-size clipped background tinted
                        // with the A colour of y0_2 at alpha 0.2 and padded by 8.
                        val boxPolicy = b0.p_2.d(n1.c_2.a, false)
                        val h = java.lang.Long.hashCode(composer.T)
                        val locals3 = composer.m()
                        val modifier3 = n1.a_2.c(composer, boxModifier)
                        composer.j0()
                        if (composer.S) composer.l(nodeFactory) else composer.t0()
                        b1.c_2.A(composer, boxPolicy, setMeasurePolicy)
                        b1.c_2.A(composer, locals3, setLocals)
                        if (composer.S || composer.R() != h) s0.e_2.u(h, composer, h, setCompositeHash)
                        b1.c_2.A(composer, modifier3, setModifier)
                        // The icon resource is taken from the journey's activity type.
                        t2_2.c(yc.b_2.I(js.activityType.iconRes, 0, composer), "activityType icon",
                            androidx.compose.foundation.layout.d_2.c, 0L, composer, 432, 8)
                        // Closes the box node, then the 366790097 group opened above.
                        composer.r(true)
                        composer.r(false)
                    }
                    // Closes the row node started at the top of this branch. It runs for both the
                    // null and non-null item.
                    composer.r(true)
                } else {
                    composer.Z()
                }
                return Unit
            }
            13 -> {
                val js = target as JourneySummary
                val detector = extra as ActivityDetector
                val composer = p1 as b1.v_2
                JourneyComposablesKt.JourneyActivity(js, detector, composer, b1.c_2.E(1))
            }
            14 -> {
                val previous = target as Ref.FloatRef
                val scrollScope = extra as y.z0_2
                val value = p1 as Float
                val last = previous.element
                // previous tracks the last value seen, so only the change is passed on. For
                // example, last = 10 and value = 25 gives a delta of 15. If a returns 15, previous
                // becomes 25. If it returns 5, previous becomes 15, and the unused 10 is offered
                // again on the next call.
                previous.element = scrollScope.a(value - last) + last
            }
            else -> {
                // Catches kind 15 and any larger or negative kind.
                val permissionState = target as y8.a_2
                val lifecycleEvent = extra as androidx.lifecycle.o_2
                val composer = p1 as b1.v_2
                tc.b_2.a(permissionState, lifecycleEvent, composer, b1.c_2.E(1))
            }
        }
        return Unit
    }
}
