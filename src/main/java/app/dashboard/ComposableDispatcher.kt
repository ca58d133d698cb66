/*
 * Packs many small two-argument functions into one class and picks one by the kind fixed at
 * construction, so one type can stand in for each of them. Kinds 0, 10, 12, 13 and 14 treat the
 * first argument as a v_2 composer and return b0_2.a. Kinds 1, 7 and 15 map a state object to a
 * read value or to one of two enum values. Kinds 2 to 5 forward an Int to a q0_2 method. The rest
 * read fields out of the second argument and return them alone, in an array or list, or through
 * another helper; nested parts go to d0_2.a with the k1.a_2 scope.
 */
package app.dashboard

import app.state.u1_2
import app.state.v_2
import app.types.b0_2
import j3.o_2
import compose.q0_2
import luo.gpstracker.R
import n1.p_2
import app.coroutine4.b9_2
import app.coroutine4.c0_2
import app.coroutine4.o9_2
import app.coroutine4.p9_2
import app.coroutine4.q6_2
import app.coroutine4.r6_2
import app.coroutine4.t2_2
import app.coroutine4.y0_2
import app.coroutine4.z0_2
import ve.s_2
import ve.t_2
import w.e1_2
import x0.q_2
import x2.d0_2
import x2.n0_2
import x2.n_2

/** Composable and saver lambdas, selected by [kind]. */
class ComposableDispatcher(
    val kind: Int,
) : uh.e_2 {
    // The first argument is ignored; only [kind] selects the lambda.
    constructor(unused: Int, kind: Int) : this(kind)

    /**
     * Every branch casts p1 and p2 to the types it expects, so passing the wrong types for the
     * chosen kind throws ClassCastException. Kinds with no branch, including negatives, fall to
     * the last branch.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        when (kind) {
            0 -> {
                val composer = p1 as v_2
                val flags = p2 as Int
                // Passes bit 0 of flags and whether the low two bits differ from 0b10: flags 0b10
                // gives false as the second argument, while 0 or 0b11 gives true. When W returns
                // false, the icon call is skipped and composer.Z() runs instead.
                if (composer.W(flags and 0b1, (flags and 0b11) != 0b10)) {
                    t2_2.c(
                        yc.b_2.I(R.drawable.ic_mobile_menu_24px, 0, composer),
                        "Music",
                        androidx.compose.foundation.layout.d_2.m(p_2.a, 24f),
                        (composer.k(z0_2.a) as y0_2).o,
                        composer,
                        432,
                        0,
                    )
                } else {
                    composer.Z()
                }
                b0_2.a
            }

            1 -> {
                // Only the second argument is read: the holder in sheetState.d.g is cast to u1_2
                // and its current value to r6_2, so a holder of another type throws.
                val sheetState = p2 as q6_2
                (sheetState.d.g as u1_2).getValue() as r6_2
            }

            2 -> {
                val encoder = p1 as q0_2
                // Kinds 2 to 5 differ only in which q0_2 method receives the Int, and each returns
                // whatever that method returns.
                encoder.q(p2 as Int)
            }

            3 -> {
                val encoder = p1 as q0_2
                encoder.r(p2 as Int)
            }

            4 -> {
                val encoder = p1 as q0_2
                encoder.S(p2 as Int)
            }

            5 -> {
                val encoder = p1 as q0_2
                encoder.c(p2 as Int)
            }

            6 -> {
                val state = p2 as b9_2
                // Builds a three-element array in the order a, c.h(), b.h() and returns what
                // hh.l_2.R gives for it.
                hh.l_2.R(arrayOf(state.a, state.c.h(), state.b.h()))
            }

            7 -> {
                val state = p2 as o9_2
                // The comparison is exact: 1.0f gives Expanded, while 0.999f or any other value,
                // including values above 1, gives Collapsed.
                if ((state.a.e.getValue() as Number).toFloat() == 1.0f) {
                    p9_2.Expanded
                } else {
                    p9_2.Collapsed
                }
            }

            8 -> {
                val state = p2 as s_2
                // Kinds 8 and 9 do the same work on two state types, with s_2 supplying its g
                // field and t_2 its d field as the second argument to gh.k_2.
                val savedStates = state.e.h()
                val savedState = state.g
                gh.k_2(savedStates, savedState)
            }

            9 -> {
                val state = p2 as t_2
                val savedStates = state.e.h()
                val savedState = state.d
                gh.k_2(savedStates, savedState)
            }

            10 -> {
                val composer = p1 as v_2
                val flags = p2 as Int
                // Same shape as kind 0, but the content call is c0_2.a.a with null, zero and 0L
                // arguments. Kind 12 repeats this branch exactly.
                if (composer.W(flags and 0b1, (flags and 0b11) != 0b10)) {
                    c0_2.a.a(
                        null,
                        0.0f,
                        0.0f,
                        null,
                        0L,
                        composer,
                        196608,
                    )
                } else {
                    composer.Z()
                }
                b0_2.a
            }

            11 -> {
                val state = p2 as e1_2
                // Returns h() of the state's a field. The first argument is not used.
                state.a.h()
            }

            12 -> {
                val composer = p1 as v_2
                val flags = p2 as Int
                if (composer.W(flags and 0b1, (flags and 0b11) != 0b10)) {
                    c0_2.a.a(
                        null,
                        0.0f,
                        0.0f,
                        null,
                        0L,
                        composer,
                        196608,
                    )
                } else {
                    composer.Z()
                }
                b0_2.a
            }

            13 -> {
                val composer = p1 as v_2
                // Kinds 13 and 14 ignore p2 and always make their call. They differ only in wk.j.e
                // versus wk.j.g.
                wk.j.e(b1.c_2.E(1), composer)
                b0_2.a
            }

            14 -> {
                val composer = p1 as v_2
                wk.j.g(b1.c_2.E(1), composer)
                b0_2.a
            }

            15 -> {
                val state = p2 as x0.p_2
                // Same exact 1.0f test as kind 7, here choosing Visible or Hidden.
                if ((state.a.e.getValue() as Number).toFloat() == 1.0f) {
                    q_2.Visible
                } else {
                    q_2.Hidden
                }
            }

            16 -> {
                val scope = p1 as k1.a_2
                val text = p2 as x2.h
                android.support.v4.media.session.b_2.i(
                    arrayOf<Any?>(
                        text.b,
                        d0_2.a(text.a, d0_2.a, scope),
                    ),
                )
            }

            17 -> {
                val value = p2 as i3.l_2
                // Kinds 17, 20 and 22 return only the a field of their argument.
                value.a
            }

            18 -> {
                val value = p2 as i3.p_2
                android.support.v4.media.session.b_2.i(
                    arrayOf(
                        value.a,
                        value.b,
                    ),
                )
            }

            19 -> {
                val scope = p1 as k1.a_2
                val value = p2 as i3.q_2
                val unitSaver = d0_2.q
                // Both a and b are wrapped in o_2 and passed through d0_2.a with the same d0_2.q
                // argument, so the array always holds two entries, a before b.
                android.support.v4.media.session.b_2.i(
                    arrayOf<Any?>(
                        d0_2.a(o_2(value.a), unitSaver, scope),
                        d0_2.a(o_2(value.b), unitSaver, scope),
                    ),
                )
            }

            20 -> {
                val value = p2 as b3.l_2
                value.a
            }

            21 -> {
                val scope = p1 as k1.a_2
                val value = p2 as n_2
                android.support.v4.media.session.b_2.i(
                    arrayOf<Any?>(
                        value.a,
                        d0_2.a(value.b, d0_2.i, scope),
                    ),
                )
            }

            22 -> {
                val value = p2 as i3.a_2
                value.a
            }

            23 -> {
                val scope = p1 as k1.a_2
                val items = p2 as List<*>
                // The result list is presized to the input and filled by index in the same order.
                // An empty list gives an empty ArrayList, and an element that is not an x2.f_2
                // throws ClassCastException.
                val saved = ArrayList<Any?>(items.size)
                val size = items.size
                for (index in 0 until size) {
                    saved.add(d0_2.a(items[index] as x2.f_2, d0_2.b, scope))
                }
                saved
            }

            24 -> {
                val range = p2 as n0_2
                // Splits the 64-bit a into its high and low 32 bits: 0x0000000500000009 gives [5,
                // 9]. A low half with bit 31 set becomes a negative Int.
                android.support.v4.media.session.b_2.i(
                    arrayOf(
                        (range.a shr 32).toInt(),
                        (4294967295L and range.a).toInt(),
                    ),
                )
            }

            25 -> {
                val scope = p1 as k1.a_2
                val shadow = p2 as u1.n0_2
                // Three entries in fixed order: a wrapped in u1.s_2 with d0_2.p, then b wrapped in
                // t1.a_2 with d0_2.r, then c unchanged.
                android.support.v4.media.session.b_2.i(
                    arrayOf<Any?>(
                        d0_2.a(u1.s_2(shadow.a), d0_2.p, scope),
                        d0_2.a(t1.a_2(shadow.b), d0_2.r, scope),
                        shadow.c,
                    ),
                )
            }

            26 -> {
                val textUnit = p2 as o_2?
                val unspecified = o_2.c
                // Returns false instead of an array when o_2.a holds for the packed value and
                // o_2.c. Otherwise the array holds o_2.c of the packed value, followed by o_2.b of
                // it wrapped in j3.p_2.
                if (textUnit != null && o_2.a(textUnit.a, unspecified)) {
                    false
                } else {
                    android.support.v4.media.session.b_2.i(
                        arrayOf<Any?>(
                            o_2.c(textUnit!!.a),
                            j3.p_2(o_2.b(textUnit.a)),
                        ),
                    )
                }
            }

            27 -> {
                val offset = p2 as t1.a_2?
                // 9205357640488583168L is the packed value of an unspecified offset
                if (offset != null && t1.a_2.c(offset.a, 9205357640488583168L)) {
                    false
                } else {
                    // Otherwise the 64-bit value is read as two Float bit patterns, high half
                    // first: 0x3F80000040000000 gives [1.0f, 2.0f].
                    android.support.v4.media.session.b_2.i(
                        arrayOf(
                            Float.fromBits((offset!!.a shr 32).toInt()),
                            Float.fromBits((offset.a and 0xffffffffL).toInt()),
                        ),
                    )
                }
            }

            28 -> {
                val scope = p1 as k1.a_2
                val locales = (p2 as e3.b_2).a
                // Same index-ordered copy as kind 23, over the a list of an e3.b_2. Each element
                // is cast to e3.a_2 and paired with d0_2.t.
                val saved = ArrayList<Any?>(locales.size)
                val size = locales.size
                for (index in 0 until size) {
                    saved.add(d0_2.a(locales[index] as e3.a_2, d0_2.t, scope))
                }
                saved
            }

            else -> {
                // Reached for kind 29 and every other unlisted kind. Returns the language tag
                // string of locale.a.
                val locale = p2 as e3.a_2
                locale.a
                    .toLanguageTag()
            }
        }
}
