// Moved out of JourneyComposableLambda.kt, where R8 had merged them with the GPX import's log of
// an imported file (kind 7), which builds there; compiled composable lambdas that wait in
// build/left-out.txt (group 4): 0, 2 to 4, 10 to 12 and the default (dialog button labels: open
// settings, delete, cancel, confirm, retry), 1 (the compass and address card: compass job), 5 and
// 6 (the journey list's skeleton and empty state), 8 and 9 (measure lambdas, likely material3's).
package app.invoke

import android.util.Log
import androidx.compose.foundation.layout.d_2
import app.ui3.b1_2
import app.ui3.e1_2
import app.ui3.w_2
import app.state.o_2
import app.state.v_2
import app.compass.CompassComposables
import app.journey3.JourneyComposables
import java.io.File
import compose.q0_2
import compose.t0_2
import luo.gpstracker.R
import n1.p_2
import app.sessions.s1_2
import s0.e_2
import sizing.AspectRatioFit
import app.coroutine4.k8_2
import app.coroutine4.y0_2
import app.coroutine4.z0_2

/**
 * Dispatches on kind, set once at construction, to one body per case. Each body casts p0, p1 and
 * p2 to the types that case expects, so a kind paired with arguments of other types fails with a
 * ClassCastException before anything is drawn or measured. Kinds 8 and 9 take a measure scope, a
 * measurable and constraints, and return what measureScope.j0 returns. All other kinds take a
 * scope, a composer and an int, and return Unit.
 */
class JourneyComposableLambda(
    val kind: Int,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Kind 7 has no case of its own. It and any other unlisted kind run the else branch, which
     * draws the same confirm label as case 11.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                p0 as e1_2
                val composer = p1 as v_2
                val i = p2 as Int
                    // The int packs flags that are read by bit tests. W receives bit 0, and
                    // whether bits 0 and 4 taken together differ from 16. Example: i = 16 gives
                    // W(0, false), while i = 17 gives W(1, true), since 17 and 0x11 is 17. A true
                    // result draws the open_settings label through k8_2.b; a false one calls
                    // composer.Z instead.
                    if (composer.W(i and 1, (i and 0x11) != 16)) {
                        k8_2.b(
                            a.a_2.P(R.string.open_settings, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 262142
                        )
                    } else {
                        composer.Z()
                    }
                return Unit
            }

            1 -> {
                val boxConstraintsScope = p0 as androidx.compose.foundation.layout.c_2
                val composer = p1 as v_2
                val i = p2 as Int
                var i2 = i
                val center = n1.c_2.e
                    // When bits 1 and 2 of i are both clear, one of them is filled in from
                    // composer.g(boxConstraintsScope): 4 on true, 2 on false. Example: i = 0 with
                    // g true gives i2 = 4, while i = 18 already has bit 1 set, so i2 stays 18. The
                    // W test then compares mask 0x13 against 18, so i2 = 18 yields W(0, false) and
                    // i2 = 4 yields W(0, true).
                    if ((i and 6) == 0) {
                        i2 = i or (if (composer.g(boxConstraintsScope)) 4 else 2)
                    }
                    if (composer.W(
                            i2 and 1,
                            (i2 and 0x13) != 18
                        )
                    ) {
                        val maxWidth = boxConstraintsScope.c()
                        val maxHeight = boxConstraintsScope.b()
                        val sizeChanged = composer.d(maxWidth) or composer.d(maxHeight)
                        // The value is recomputed only when either dimension's composer.d check
                        // returns true or composer.R returns the o_2.a sentinel; the new value is
                        // then handed to composer.q0. The cast to Boolean below depends on R
                        // giving back a Boolean on the other path.
                        var portraitValue = composer.R()
                        val empty = o_2.a
                        // Example: c() = 360 and b() = 640 give 0.5625, which means portrait. A
                        // box whose ratio is exactly 1 counts as landscape, because the test is
                        // strictly less than 1.
                        if (sizeChanged || portraitValue === empty) {
                            // 宽高比小于 1 时为竖屏
                            portraitValue = boxConstraintsScope.c() / boxConstraintsScope.b() < 1.0f
                            composer.q0(portraitValue)
                        }
                        val isPortrait = portraitValue as Boolean

                        val maxWidth2 = boxConstraintsScope.c()
                        val maxHeight2 = boxConstraintsScope.b()
                        val sizeChanged2 = composer.d(maxWidth2) or composer.d(maxHeight2)
                        var cardSizeValue = composer.R()
                        if (sizeChanged2 || cardSizeValue === empty) {
                            // AspectRatioFit.fit gets one of two fixed ratios, picked by
                            // isPortrait, plus the box width and height. Its result is read as a
                            // Pair whose first and second entries are cast to Number. isPortrait
                            // must be settled above before this runs, since it picks the ratio.
                            cardSizeValue = AspectRatioFit.fit(
                                if (isPortrait) 0.5743544f else 2.2062016f,
                                boxConstraintsScope.c(),
                                boxConstraintsScope.b()
                            )
                            composer.q0(cardSizeValue)
                        }
                        val cardSize = cardSizeValue as Pair<*, *>
                        val rawCardW = (cardSize.first as Number).toFloat()
                        val rawCardH = (cardSize.second as Number).toFloat()

                        val cardWChanged = composer.d(rawCardW)
                        val cardWValue = composer.R()
                        // cardW and cardH pass through e_2.k and are read as the a field of a
                        // j3.f_2. When composer.d reports false and R is not the sentinel, the
                        // value R returned is used instead, so that value must also be a j3.f_2 or
                        // the cast fails.
                        val cardW = ((if (cardWChanged || cardWValue === empty) e_2.k(rawCardW, composer) else cardWValue)
                                as j3.f_2).a
                        val cardHChanged = composer.d(rawCardH)
                        val cardHValue = composer.R()
                        val cardH = ((if (cardHChanged || cardHValue === empty) e_2.k(rawCardH, composer) else cardHValue)
                                as j3.f_2).a
                        // density is read from composer.k with s1_2.h and cast to j3.c_2. Both
                        // branches use it to turn sizes into the address font size.
                        val density = composer.k(s1_2.h) as j3.c_2
                        val modifier = p_2.a
                        val boxScope = androidx.compose.foundation.layout.b_2.a

                        if (isPortrait) {
                            // 竖屏：罗盘与地址纵向排列
                            composer.f0(-1986898839)
                            // compassH is 80% of cardH and addrH is the rest, so the two always
                            // sum to cardH. Example: cardH = 500 gives compassH = 400 and addrH =
                            // 100. addrH reads compassH, so the compass line must stay first.
                            val compassHChanged = composer.d(cardH)
                            val compassHValue = composer.R()
                            val compassH = ((if (compassHChanged || compassHValue === empty) e_2.k(0.8f * cardH, composer)
                                    else compassHValue) as j3.f_2).a
                            val addrHChanged = composer.d(cardH)
                            val addrHValue = composer.R()
                            val addrH = ((if (addrHChanged || addrHValue === empty) e_2.k(cardH - compassH, composer)
                                    else addrHValue) as j3.f_2).a
                            val cardWPxChanged = composer.d(cardW)
                            var cardWPxValue = composer.R()
                            if (cardWPxChanged || cardWPxValue === empty) {
                                // cardW becomes a Float through density.k0. That number times 0.06
                                // then goes through density.K and hd.j.d to give the address font
                                // size. Example: a cardWPx of 1000 gives 60 as the input to K.
                                cardWPxValue = density.k0(cardW)
                                composer.q0(cardWPxValue)
                            }
                            val cardWPx = (cardWPxValue as Number).toFloat()
                            val fontSizeChanged = composer.d(cardWPx)
                            val fontSizeValue = composer.R()
                            val addrFontSize = ((if (fontSizeChanged || fontSizeValue === empty)
                                hd.j.d(density.K(cardWPx * 0.06f), composer) else fontSizeValue) as j3.o_2).a
                            val arrangement = b0.j.e
                            val boxModifier = boxScope.a(d_2.h(d_2.q(modifier, cardW), cardH), center)
                            val measurePolicy = w_2.a(arrangement, n1.c_2.m, composer, 6)
                            val compositeKeyHash = composer.T.hashCode()
                            val localMap = composer.m()
                            val materializedModifier = n1.a_2.c(composer, boxModifier)
                            val nodeFactory = m2.j.b
                            // Both branches run the same node sequence in this order. First j0,
                            // then l(nodeFactory) when composer.S is true or t0 otherwise. Then
                            // come three b1.c_2.A calls for the measure policy, the local map and
                            // the modifier. The composite key hash is written through e_2.u only
                            // when S is true or R returns a different hash. Each child sits
                            // between a d0 and an r(false), and the trailing r(true) and r(false)
                            // follow the children, so any added child needs its own d0/r(false)
                            // pair inside that span.
                            composer.j0()
                            if (composer.S) {
                                composer.l(nodeFactory)
                            } else {
                                composer.t0()
                            }
                            b1.c_2.A(composer, measurePolicy, m2.j.g)
                            b1.c_2.A(composer, localMap, m2.j.f)
                            val setCompositeKeyHash = m2.j.j
                            if (composer.S || composer.R() != compositeKeyHash) {
                                e_2.u(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                            }
                            b1.c_2.A(composer, materializedModifier, m2.j.d)
                            composer.d0(-1460303489, "CompassViewContainer")
                            // In portrait the compass and the address both take the full card
                            // width. They split the height into compassH and addrH.
                            CompassComposables.CompassViewContainer(cardW, compassH, composer, 0)
                            composer.r(false)
                            composer.d0(-1460296393, "AddressForCompassContainer")
                            CompassComposables.AddressForCompassContainer(cardW, addrH, addrFontSize, composer, 0)
                            composer.r(false)
                            composer.r(true)
                            composer.r(false)
                        } else {
                            // 横屏：罗盘与地址横向排列
                            composer.f0(-1985572907)
                            // In landscape compassW is 42% and addrW is 40% of cardW, so together
                            // they take 82% and leave 18% unassigned. Example: cardW = 600 gives
                            // 252 and 240. Both children then take the full cardH.
                            val compassWChanged = composer.d(cardW)
                            val compassWValue = composer.R()
                            val compassW = ((if (compassWChanged || compassWValue === empty) e_2.k(0.42f * cardW, composer)
                                    else compassWValue) as j3.f_2).a
                            val addrWChanged = composer.d(cardW)
                            val addrWValue = composer.R()
                            val addrW = ((if (addrWChanged || addrWValue === empty) e_2.k(0.4f * cardW, composer)
                                    else addrWValue) as j3.f_2).a
                            val fontSizeChanged = composer.d(addrW)
                            var fontSizeValue = composer.R()
                            // Unlike the portrait branch, the font size here is derived from addrW
                            // rather than the card width, and goes through density.n instead of
                            // density.K. Example: addrW = 240 gives 14.4 as the input to n.
                            if (fontSizeChanged || fontSizeValue === empty) {
                                fontSizeValue = hd.j.d(density.n(addrW * 0.06f), composer)
                            }
                            val addrFontSize = (fontSizeValue as j3.o_2).a
                            val arrangement = b0.j.f
                            val verticalAlignment = n1.c_2.k
                            val boxModifier = boxScope.a(d_2.h(d_2.q(modifier, cardW), cardH), center)
                            val measurePolicy = b1_2.a(arrangement, verticalAlignment, composer, 54)
                            val compositeKeyHash = composer.T.hashCode()
                            val localMap = composer.m()
                            val materializedModifier = n1.a_2.c(composer, boxModifier)
                            val nodeFactory = m2.j.b
                            composer.j0()
                            if (composer.S) {
                                composer.l(nodeFactory)
                            } else {
                                composer.t0()
                            }
                            b1.c_2.A(composer, measurePolicy, m2.j.g)
                            b1.c_2.A(composer, localMap, m2.j.f)
                            val setCompositeKeyHash = m2.j.j
                            if (composer.S || composer.R() != compositeKeyHash) {
                                e_2.u(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                            }
                            b1.c_2.A(composer, materializedModifier, m2.j.d)
                            composer.d0(-860561258, "CompassViewContainer")
                            CompassComposables.CompassViewContainer(compassW, cardH, composer, 0)
                            composer.r(false)
                            composer.d0(-860554161, "AddressForCompassContainer")
                            CompassComposables.AddressForCompassContainer(addrW, cardH, addrFontSize, composer, 0)
                            composer.r(false)
                            composer.r(true)
                            composer.r(false)
                        }
                    } else {
                        // Reached when W returns false for i2. Nothing in the card is built on
                        // this path.
                        composer.Z()
                    }
                return Unit
            }

            2 -> {
                p0 as e1_2
                val composer = p1 as v_2
                val i = p2 as Int
                    if (composer.W(i and 1, (i and 0x11) != 16)) {
                        // Same label pattern as case 0, but with the delete string. The third
                        // argument is the w field of the y0_2 read from composer.k(z0_2.a), and
                        // the last argument is 262138 instead of 262142. Case 11 and the else
                        // branch use the same pair.
                        k8_2.b(
                            a.a_2.P(R.string.delete, composer), null, (composer.k(z0_2.a) as y0_2).w, 0L, null, null,
                            0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138
                        )
                    } else {
                        composer.Z()
                    }
                return Unit
            }

            3 -> {
                p0 as e1_2
                val composer = p1 as v_2
                val i = p2 as Int
                    if (composer.W(i and 1, (i and 0x11) != 16)) {
                        // Cases 3, 10 and 12 are identical; each draws the cancel string with the
                        // same arguments as case 0.
                        k8_2.b(
                            a.a_2.P(R.string.cancel, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, composer, 0, 0, 262142
                        )
                    } else {
                        composer.Z()
                    }
                return Unit
            }

            4 -> {
                p0 as e1_2
                val composer = p1 as v_2
                val i = p2 as Int
                    if (composer.W(i and 1, (i and 0x11) != 16)) {
                        // This is the only label given as a literal rather than a string resource.
                        // The argument after composer is 6, where the other label cases pass 0.
                        k8_2.b("Retry", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                    } else {
                        composer.Z()
                    }
                return Unit
            }

            5 -> {
                p0 as d0.c_2
                val composer = p1 as v_2
                val i = p2 as Int
                    if (composer.W(i and 1, (i and 0x11) != 16)) {
                        // Cases 5 and 6 use the same bit test but cast p0 to d0.c_2. Instead of
                        // drawing a label, they pass 0 and the composer to a JourneyComposables
                        // function.
                        JourneyComposables.JourneyItemSkeleton(0, composer)
                    } else {
                        composer.Z()
                    }
                return Unit
            }

            6 -> {
                p0 as d0.c_2
                val composer = p1 as v_2
                val i = p2 as Int
                    if (composer.W(i and 1, (i and 0x11) != 16)) {
                        JourneyComposables.EmptyState(0, composer)
                    } else {
                        composer.Z()
                    }
                return Unit
            }

            8 -> {
                val measureScope = p0 as t0_2
                val measurable = p1 as q0_2
                val constraints = p2 as j3.a_2
                    // margin is y0.b_2.a converted through measureScope.r0, then doubled. The
                    // doubled value is the first argument of j3.b_2.i, alongside constraints.a.
                    // The reported width removes both margins from the placeable's width, while
                    // the height is kept as measured. Example: margin 8 and a placeable 216 wide
                    // give a reported width of 200. The placement receives margin and 1.
                    val margin = measureScope.r0(y0.b_2.a)
                    val constraintsValue = constraints.a
                    val doubleMargin = margin * 2
                    // 横向放宽约束后测量
                    val placeable = measurable.x(j3.b_2.i(doubleMargin, constraintsValue, 0))
                    val height = placeable.b
                    val width = placeable.a_4 - doubleMargin
                    val placement = y0.a_2(margin, 1, placeable)
                    return measureScope.j0(
                        width, height, emptyMap<Any, Int>(), placement
                    )
            }

            9 -> {
                val measureScope = p0 as t0_2
                val measurable = p1 as q0_2
                val constraints = p2 as j3.a_2
                    // This mirrors case 8 on the other axis. doubleMargin is the third argument of
                    // j3.b_2.i, the height loses both margins, the width is kept, and the
                    // placement receives 0 in place of 1. Example: margin 8 and a placeable 116
                    // tall give a reported height of 100.
                    val margin = measureScope.r0(y0.b_2.b)
                    val constraintsValue = constraints.a
                    val doubleMargin = margin * 2
                    // 纵向放宽约束后测量
                    val placeable = measurable.x(j3.b_2.i(0, constraintsValue, doubleMargin))
                    val height = placeable.b - doubleMargin
                    val width = placeable.a_4
                    val placement = y0.a_2(margin, 0, placeable)
                    return measureScope.j0(
                        width, height, emptyMap<Any, Int>(), placement
                    )
            }

            10 -> {
                p0 as e1_2
                val composer = p1 as v_2
                val i = p2 as Int
                    if (composer.W(i and 1, (i and 0x11) != 16)) {
                        k8_2.b(
                            a.a_2.P(R.string.cancel, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, composer, 0, 0, 262142
                        )
                    } else {
                        composer.Z()
                    }
                return Unit
            }

            11 -> {
                p0 as e1_2
                val composer = p1 as v_2
                val i = p2 as Int
                    // Same confirm label and arguments as the else branch.
                    if (composer.W(i and 1, (i and 0x11) != 16)) {
                        k8_2.b(
                            a.a_2.P(R.string.confirm, composer), null, (composer.k(z0_2.a) as y0_2).w, 0L, null, null,
                            0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138
                        )
                    } else {
                        composer.Z()
                    }
                return Unit
            }

            12 -> {
                p0 as e1_2
                val composer = p1 as v_2
                val i = p2 as Int
                    if (composer.W(i and 1, (i and 0x11) != 16)) {
                        k8_2.b(
                            a.a_2.P(R.string.cancel, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, composer, 0, 0, 262142
                        )
                    } else {
                        composer.Z()
                    }
                return Unit
            }

            else -> {
                p0 as e1_2
                val composer = p1 as v_2
                val i = p2 as Int
                    // This branch also runs for kind 7 and any other unlisted kind, so p0 must
                    // still be an e1_2 in those cases.
                    if (composer.W(i and 1, (i and 0x11) != 16)) {
                        k8_2.b(
                            a.a_2.P(R.string.confirm, composer), null, (composer.k(z0_2.a) as y0_2).w, 0L, null, null,
                            0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138
                        )
                    } else {
                        composer.Z()
                    }
                return Unit
            }
        }
    }
}

