/*
 * Function object of (v_2, Int) that, when composer.W approves, builds a modifier from width,
 * startPadding and the sum of topOffset and spacing, emits a node through the composer, and calls
 * ScaleBar with value, width, labelTypeface, fontSize and isOdd. Otherwise only composer.Z runs.
 * The captured constructor values are its only inputs besides the composer and the changed flags.
 */
package ui.widget

import android.graphics.Typeface
import app.state.v_2
import ui.scale.ScaleBar

internal class ColumnContent(
    private val width: Float,
    private val startPadding: Float,
    private val topOffset: Float,
    private val spacing: Float,
    private val value: Float,
    private val labelTypeface: Typeface,
    private val fontSize: Float,
    private val isOdd: Boolean
) :
    (v_2, Int) -> Unit {

    override fun invoke(
        composer: v_2,
        changed: Int
    ) {
        // The first argument is bit 0 of changed and the second is true unless the low two bits
        // equal 2; e.g. changed=2 gives (0, false) and changed=3 gives (1, true).
        if (composer.W(changed and 1, (changed and 3) != 2)) {
            val modifier = androidx.compose.foundation.layout.a_2.k(
                android.support.v4.media.session.b_2.l(
                    androidx.compose.foundation.layout.d_2.q(
                        androidx.compose.foundation.layout.d_2.h(n1.p_2.a, width),
                        startPadding
                    ),
                    u1.j0_2.a
                ),
                topOffset + spacing,
                0.0F,
                2
            )
            //对齐
            val boxMeasurePolicy = b0.p_2.d(n1.c_2.e, false)
            // This hash is captured before the node is emitted and compared with composer.R()
            // below; s0.e_2.u runs when the two differ or when composer.S is set.
            val compositeKeyHashCode = composer.T.hashCode()
            val currentCompositionLocalMap = composer.m()

            val materialized =
                n1.a_2.c(
                    composer,
                    modifier
                )
            val node = m2.j.b
            // Exactly one of composer.l(node) or composer.t0() runs, chosen by composer.S, between
            // j0 and the A calls that follow.
            composer.j0()
            if (composer.S) {
                composer.l(node)
            } else {
                composer.t0()
            }
            b1.c_2.A(composer, boxMeasurePolicy, m2.j.g)
            b1.c_2.A(composer, currentCompositionLocalMap, m2.j.f)
            if (composer.S || composer.R() != compositeKeyHashCode) {
                s0.e_2.u(
                    compositeKeyHashCode,
                    composer,
                    compositeKeyHashCode,
                    m2.j.j
                )
            }
            b1.c_2.A(composer, materialized, m2.j.d)

            ScaleBar(
                value,
                width,
                labelTypeface,
                fontSize,
                isOdd,
                composer,
                0
            )

            // Because r(true) comes after ScaleBar, ScaleBar's calls on the composer fall between
            // j0 and r.
            composer.r(true)
        } else {
            composer.Z()
        }
    }
}
