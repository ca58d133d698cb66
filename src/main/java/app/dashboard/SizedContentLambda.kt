/*
 * Draws content sized by layout parameters, implementing uh.f_2 through its three-argument b
 * method. From a LayoutParams, a v_2 composer and flags, it takes a share of layoutParams.scale():
 * 8% for variant 0 and 10% for every other variant. It turns that share into a j3.f_2 through
 * density.U and s0.e_2.k, resolves a font family from the layout's typography with a fallback, and
 * hands both to r_2.n or a.a_2.a. The size value and the font family are each reused from
 * composer.R() unless their inputs changed or the read returned o_2.a.
 */
package app.dashboard

import android.content.Context
import app.state.o_2
import app.state.v_2
import app.layout.params.LayoutParams
import app.types.b0_2
import app.ui5.r_2

/** Content whose padding is scaled from the layout parameters; [variant] selects the composable. */
class SizedContentLambda(
    val density: j3.c_2,
    val context: Context,
    val variant: Int,
) : uh.f_2 {
    override fun b(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        val layoutParams = p1 as LayoutParams
        return when (variant) {
            0 -> {
                val composer = p2 as v_2
                var flags = p3 as Int
                // Bits 1 and 2 describe layoutParams. When they are clear, composer.g is asked, or
                // composer.i if bit 3 is set; true adds 0b100 and false adds 0b10.
                if ((flags and 0b110) == 0) {
                    flags = flags or
                        if (if ((flags and 0b1000) == 0) composer.g(layoutParams) else composer.i(layoutParams)) {
                            0b100
                        } else {
                            0b10
                        }
                }
                if (composer.W(flags and 0b1, (flags and 0b10_011) != 0b10_010)) {
                    // Example: a scale() of 500 gives 40f here and 50f in the other variant. When
                    // composer.d returns false and composer.R() gives something other than o_2.a,
                    // that earlier value is reused.
                    val sizeChanged = composer.d(layoutParams.scale() * 0.08f)
                    var sheetPadding = composer.R()
                    val empty = o_2.a
                    if (sizeChanged || sheetPadding === empty) {
                        val sheetMaxWidth = layoutParams.scale() * 0.08f
                        sheetPadding = s0.e_2.k(density.U(sheetMaxWidth), composer)
                    }
                    val padding = (sheetPadding as j3.f_2).a
                    // True when bits 1 to 3 equal 0b100, or when bit 3 is set and
                    // composer.g(layoutParams) is true. Flags 0b100 rebuild the font family
                    // without another composer query.
                    val layoutChanged =
                        (flags and 0b1110) == 4 || ((flags and 0b1000) != 0 && composer.g(layoutParams))
                    var fontFamily = composer.R()
                    if (layoutChanged || fontFamily === empty) {
                        val resolved = layoutParams.typography().fontFamily(context)
                        // A null from fontFamily(context) falls back to b3.e_2.a, so the cast
                        // below never sees null.
                        fontFamily = resolved ?: b3.e_2.a
                        composer.q0(fontFamily)
                    }
                    r_2.n(null, padding, true, fontFamily as b3.e_2, null, null, null, composer, 384, 113)
                } else {
                    // Runs when W returns false, skipping both computations and the content call.
                    composer.Z()
                }
                b0_2.a
            }

            else -> {
                val composer = p2 as v_2
                var flags = p3 as Int
                if ((flags and 0b110) == 0) {
                    flags = flags or
                        if (if ((flags and 0b1000) == 0) composer.g(layoutParams) else composer.i(layoutParams)) {
                            0b100
                        } else {
                            0b10
                        }
                }
                if (composer.W(flags and 0b1, (flags and 0b10_011) != 0b10_010)) {
                    // Same steps as variant 0, with a factor of 0.1f and a.a_2.a as the final
                    // call.
                    val sizeChanged = composer.d(layoutParams.scale() * 0.1f)
                    var sheetPadding = composer.R()
                    val empty = o_2.a
                    if (sizeChanged || sheetPadding === empty) {
                        val sheetMaxHeight = layoutParams.scale() * 0.1f
                        sheetPadding = s0.e_2.k(density.U(sheetMaxHeight), composer)
                    }
                    val padding = (sheetPadding as j3.f_2).a
                    val layoutChanged =
                        (flags and 0b1110) == 4 || ((flags and 0b1000) != 0 && composer.g(layoutParams))
                    var fontFamily = composer.R()
                    if (layoutChanged || fontFamily === empty) {
                        val resolved = layoutParams.typography().fontFamily(context)
                        fontFamily = resolved ?: b3.e_2.a
                        composer.q0(fontFamily)
                    }
                    a.a_2.a(null, padding, fontFamily as b3.e_2, null, null, composer, 48)
                } else {
                    composer.Z()
                }
                b0_2.a
            }
        }
    }
}
