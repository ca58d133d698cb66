package app.dashboard

import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import app.ui3.b1_2
import app.ui3.o1_2
import app.ui3.s0_2
import app.ui3.w_2
import app.state.l1_2
import app.state.o_2
import app.state.v_2
import app.flow.c2_2
import app.scheduling.b0_2
import app.ui5.r_2
import track.ui.TrackViewModel
import n1.p_2
import app.coroutine4.p5_2
import app.coroutine4.q6_2
import app.journey4.JourneyViewModel

/** Column with a header, a row of two weighted buttons and an icon button. */
class MainScreenContent(
    val onPrimaryAction: uh.a_2,
    val state: b0_2,
    val onSecondaryAction: uh.a_2,
    val listState: l1_2,
    val viewModel: TrackViewModel,
    val navigator: JourneyViewModel,
    val context: Context,
    val config: c2_2,
    val showHeader: Boolean,
    val showFooter: Boolean,
    val title: String,
    val subtitle: String,
) : uh.f_2 {
    override fun b(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        val sheetState = p1 as q6_2
        val composer = p2 as v_2
        var flags = p3 as Int
        if ((flags and 0b110) == 0) {
            // sheetState's state fills bits 1 and 2 when the caller left them zero. sheetFlags ==
            // 4 later relies on this.
            flags = flags or if (composer.g(sheetState)) 0b100 else 0b10
        }
        if (composer.W(flags and 0b1, (flags and 0b10_011) != 0b10_010)) {
            val modifier = p_2.a
            val fullWidth = androidx.compose.foundation.layout.d_2.f(modifier, 1.0f)
            val insetsCache = o1_2.v
            val withInsets = b0.d_2.m(fullWidth, b0.c_2.e(composer).k)
            val horizontalPadding = 8f
            val padded =
                androidx.compose.foundation.layout.a_2.q(
                    withInsets,
                    horizontalPadding,
                    0.0f,
                    horizontalPadding,
                    0.0f,
                    10,
                )
            val bottomInsets = b0.c_2.e(composer).g
            val columnModifier =
                androidx.compose.foundation.layout.a_2.l(padded, b0.d_2.e(s0_2(bottomInsets, 32), composer))
            val columnPolicy = w_2.a(b0.j.c, n1.c_2.n, composer, 48)
            val columnKey = composer.T.hashCode()
            val columnLocals = composer.m()
            val columnMaterialized = n1.a_2.c(composer, columnModifier)
            val constructor = m2.j.b
            // S selects between creating the node with l(constructor) and reusing it with t0.
            composer.j0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.t0()
            }
            val setMeasurePolicy = m2.j.g
            // The measure policy, locals, compound key and modifier are set in this order on the
            // open node.
            b1.c_2.A(composer, columnPolicy, setMeasurePolicy)
            val setLocals = m2.j.f
            b1.c_2.A(composer, columnLocals, setLocals)
            val setCompoundKey = m2.j.j
            // The compound key is rewritten only on creation or when the stored key differs.
            if (composer.S || luo.gpstracker.R() != columnKey) {
                s0.e_2.u(columnKey, composer, columnKey, setCompoundKey)
            }
            val setModifier = m2.j.d
            b1.c_2.A(composer, columnMaterialized, setModifier)
            r_2.b(null, null, composer, 0, 3)

            val rowModifier = androidx.compose.foundation.layout.d_2.f(modifier, 1.0f)
            val rowPolicy = b1_2.a(b0.j.a, n1.c_2.k, composer, 48)
            val rowKey = composer.T.hashCode()
            val rowLocals = composer.m()
            val rowMaterialized = n1.a_2.c(composer, rowModifier)
            composer.j0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.t0()
            }
            b1.c_2.A(composer, rowPolicy, setMeasurePolicy)
            b1.c_2.A(composer, rowLocals, setLocals)
            if (composer.S || luo.gpstracker.R() != rowKey) {
                s0.e_2.u(rowKey, composer, rowKey, setCompoundKey)
            }
            b1.c_2.A(composer, rowMaterialized, setModifier)

            val firstButtonModifier = androidx.compose.foundation.layout.a_2.m(modifier, horizontalPadding)
            // A weight of 1.0 passes this check. A weight changed to zero or below would raise
            // this message, and any weight is capped at Float.MAX_VALUE.
            if (!(1.0f > 0.0f)) {
                c0.a_2.a("invalid weight; must be greater than zero")
            }
            val firstWeighted =
                firstButtonModifier.h(
                    LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true),
                )
            val sheetFlags = flags and 0b1110
            // Lists every value PrimaryButtonClick captures, with sheetFlags == 4 covering
            // sheetState. A captured value left out here would keep a stale lambda.
            val firstChanged =
                composer.g(listState) or
                    composer.i(viewModel) or
                    composer.i(navigator) or
                    composer.i(context) or
                    composer.i(config) or
                    composer.i(state) or
                    (sheetFlags == 4) or
                    composer.g(onSecondaryAction)
            var onFirstClick = luo.gpstracker.R()
            val empty = o_2.a
            // A new click lambda is built only when an input changed or no lambda has been stored
            // yet.
            if (firstChanged || onFirstClick === empty) {
                onFirstClick =
                    PrimaryButtonClick(
                        viewModel,
                        navigator,
                        context,
                        config,
                        state,
                        listState,
                        sheetState,
                        onSecondaryAction,
                    )
                composer.q0(onFirstClick)
            }
            val titleContent = j1.i_2.d(-2129882158, ButtonLabel(title, 0), composer)
            p5_2.b(
                onFirstClick as uh.a_2,
                firstWeighted,
                showHeader,
                null,
                null,
                null,
                null,
                null,
                titleContent,
                composer,
                805306368,
                504,
            )

            val secondButtonModifier = androidx.compose.foundation.layout.a_2.m(modifier, horizontalPadding)
            if (!(1.0f > 0.0f)) {
                c0.a_2.a("invalid weight; must be greater than zero")
            }
            val secondWeighted =
                secondButtonModifier.h(
                    LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true),
                )
            // The second click captures only viewModel and listState, so only these are checked.
            val secondChanged = composer.g(listState) or composer.i(viewModel)
            var onSecondClick = luo.gpstracker.R()
            if (secondChanged || onSecondClick === empty) {
                onSecondClick = b1.q_2(29, viewModel, listState)
                composer.q0(onSecondClick)
            }
            val subtitleContent = j1.i_2.d(1081987003, ButtonLabel(subtitle, 1), composer)
            p5_2.b(
                onSecondClick as uh.a_2,
                secondWeighted,
                showFooter,
                null,
                null,
                null,
                null,
                null,
                subtitleContent,
                composer,
                805306368,
                504,
            )
            // Closes the row node. The column stays open until the r(true) below.
            composer.r(true)

            // Mirrors the captures of the icon lambda: onPrimaryAction, state, sheetState
            // (sheetFlags == 4) and onSecondaryAction.
            val iconChanged =
                composer.g(onPrimaryAction) or
                    composer.i(state) or
                    (sheetFlags == 4) or
                    composer.g(onSecondaryAction)
            var onIconClick = luo.gpstracker.R()
            if (iconChanged || onIconClick === empty) {
                val click = b1.p_2(onPrimaryAction, state, sheetState, onSecondaryAction, 6)
                composer.q0(click)
                onIconClick = click
            }
            p5_2.f(
                onIconClick as uh.a_2,
                null,
                false,
                null,
                null,
                MainScreenLambdas.iconContent,
                composer,
                1572864,
                62,
            )
            composer.r(true)
        } else {
            composer.Z()
        }
        // In this file b0_2 names app.scheduling.b0_2 (the state type), so the result comes from
        // gh.b0_2 instead.
        return gh.b0_2.a
    }
}
