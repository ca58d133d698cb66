package zk

import app.ui3.s0_2
import app.state.e1_2
import app.state.o_2
import app.state.v_2
import app.journey4.JourneyViewModel
import luo.gpstracker.R
import luo.gpstracker.db.entity.JourneySummary
import modalsheet.SheetDismissAction
import n1.p_2
import n1.s_2
import app.coroutine4.q6_2

/**
 * Content lambda shared by the three sheets. caseIndex selects the editor: 0 is the activity type,
 * 1 is the title, and any other value is the description.
 */
class SummarySheetContent(
    val summary: JourneySummary?,
    val viewModel: JourneyViewModel,
    val onDismiss: uh.a_2,
    val caseIndex: Int
) : uh.f_2 {

    override fun b(o: Any?, o1: Any?, o2: Any?): Any {
        val unit = gh.b0_2.a
        val companion: p_2 = p_2.a
        val emptyContext = kh.i_2.a
        val empty: e1_2 = o_2.a
        when (caseIndex) {
            0 -> {
                val sheetState = o as q6_2
                val composer = o1 as v_2
                var dirty = o2 as Int
                if (dirty and 6 == 0) {
                    dirty = dirty or if (composer.g(sheetState)) 4 else 2
                }
                // Skipped only when `dirty and 0x13` equals 18. In particular, a sheetState
                // reported as changed (bit 2) always runs the body.
                if (composer.W(dirty and 1, dirty and 0x13 != 18)) {
                    var remembered = luo.gpstracker.R()
                    // The coroutine scope is created once per slot and reused. A keyed callback
                    // therefore only sees a different scope if this slot is discarded.
                    if (remembered === empty) {
                        remembered = b1.c_2.n(emptyContext, composer)
                        composer.q0(remembered)
                    }
                    val scope = remembered as fi.b0_2
                    // `!!` throws when summary is null, so this content must only be composed
                    // while a summary is present.
                    val journeySummary = summary!!
                    val activityType = journeySummary.activityType
                    val insets: b0.b_2 = b0.c_2.e(composer).g
                    val modifier: s_2 = androidx.compose.foundation.layout.a_2.l(
                        companion,
                        b0.d_2.e(s0_2(insets, 16), composer)
                    )
                    val viewModel = this.viewModel
                    // Bits 1-3 hold sheetState's slot. A value of 4 means the sheet state changed
                    // and both remembered lambdas must be rebuilt.
                    val sheetStateChanged = (dirty and 0xE) == 4
                    val onDismiss = this.onDismiss
                    // The edit callback captures the summary, the view model, the scope, the sheet
                    // state and onDismiss. A change in any of them replaces it, so it never saves
                    // against a stale summary.
                    val changed1 = composer.g(journeySummary) or composer.i(viewModel) or composer.i(scope) or
                        sheetStateChanged or composer.g(onDismiss)
                    var callback = luo.gpstracker.R()
                    if (changed1 || callback === empty) {
                        callback = SummaryEditCallback(journeySummary, viewModel, scope, sheetState, onDismiss, 0)
                        composer.q0(callback)
                    }
                    // The dismiss action does not use the summary or view model, so editing the
                    // summary does not rebuild it.
                    val changed2 = composer.i(scope) or sheetStateChanged or composer.g(onDismiss)
                    var action = luo.gpstracker.R()
                    if (changed2 || action === empty) {
                        action = SheetDismissAction(scope, sheetState, onDismiss, 3)
                        composer.q0(action)
                    }
                    // Callback index 0 pairs with dismiss index 3. The title pairs 2 with 5 and
                    // the description pairs 1 with 4, and each pair must stay matched to its
                    // editor.
                    JourneySummaryComposables.activityTypePicker(
                        activityType,
                        modifier,
                        callback as uh.c_2,
                        action as uh.a_2,
                        composer,
                        0
                    )
                } else {
                    composer.Z()
                }
                return unit
            }
            1 -> {
                val sheetState = o as q6_2
                val composer = o1 as v_2
                var dirty = o2 as Int
                if (dirty and 6 == 0) {
                    dirty = dirty or if (composer.g(sheetState)) 4 else 2
                }
                if (composer.W(dirty and 1, dirty and 0x13 != 18)) {
                    var remembered = luo.gpstracker.R()
                    if (remembered === empty) {
                        remembered = b1.c_2.n(emptyContext, composer)
                        composer.q0(remembered)
                    }
                    val scope = remembered as fi.b0_2
                    val insets: b0.b_2 = b0.c_2.e(composer).g
                    val modifier: s_2 = androidx.compose.foundation.layout.a_2.l(
                        companion,
                        b0.d_2.e(s0_2(insets, 16), composer)
                    )
                    val journeySummary = summary!!
                    val title = journeySummary.title
                    val res = a.a_2.P(R.string.summary_title, composer)
                    val viewModel = this.viewModel
                    val sheetStateChanged = (dirty and 0xE) == 4
                    val onDismiss = this.onDismiss
                    val changed1 = composer.g(journeySummary) or composer.i(viewModel) or composer.i(scope) or
                        sheetStateChanged or composer.g(onDismiss)
                    var callback = luo.gpstracker.R()
                    if (changed1 || callback === empty) {
                        callback = SummaryEditCallback(journeySummary, viewModel, scope, sheetState, onDismiss, 2)
                        composer.q0(callback)
                    }
                    val changed2 = composer.i(scope) or sheetStateChanged or composer.g(onDismiss)
                    var action = luo.gpstracker.R()
                    if (changed2 || action === empty) {
                        action = SheetDismissAction(scope, sheetState, onDismiss, 5)
                        composer.q0(action)
                    }
                    JourneySummaryComposables.editableTextField(
                        modifier,
                        title,
                        res,
                        callback as uh.c_2,
                        action as uh.a_2,
                        composer,
                        0
                    )
                } else {
                    composer.Z()
                }
                return unit
            }
            else -> {
                val sheetState = o as q6_2
                val composer = o1 as v_2
                var dirty = o2 as Int
                if (dirty and 6 == 0) {
                    dirty = dirty or if (composer.g(sheetState)) 4 else 2
                }
                if (composer.W(dirty and 1, dirty and 0x13 != 18)) {
                    var remembered = luo.gpstracker.R()
                    if (remembered === empty) {
                        remembered = b1.c_2.n(emptyContext, composer)
                        composer.q0(remembered)
                    }
                    val scope = remembered as fi.b0_2
                    val insets: b0.b_2 = b0.c_2.e(composer).g
                    val modifier: s_2 = androidx.compose.foundation.layout.a_2.l(
                        companion,
                        b0.d_2.e(s0_2(insets, 16), composer)
                    )
                    val journeySummary = summary!!
                    val description = journeySummary.description
                    val res = a.a_2.P(R.string.summary_description, composer)
                    val viewModel = this.viewModel
                    val sheetStateChanged = (dirty and 0xE) == 4
                    val onDismiss = this.onDismiss
                    val changed1 = composer.g(journeySummary) or composer.i(viewModel) or composer.i(scope) or
                        sheetStateChanged or composer.g(onDismiss)
                    var callback = luo.gpstracker.R()
                    if (changed1 || callback === empty) {
                        callback = SummaryEditCallback(journeySummary, viewModel, scope, sheetState, onDismiss, 1)
                        composer.q0(callback)
                    }
                    val changed2 = composer.i(scope) or sheetStateChanged or composer.g(onDismiss)
                    var action = luo.gpstracker.R()
                    if (changed2 || action === empty) {
                        action = SheetDismissAction(scope, sheetState, onDismiss, 4)
                        composer.q0(action)
                    }
                    JourneySummaryComposables.editableTextField(
                        modifier,
                        description,
                        res,
                        callback as uh.c_2,
                        action as uh.a_2,
                        composer,
                        0
                    )
                } else {
                    composer.Z()
                }
                return unit
            }
        }
    }
}
