package zk

import android.content.Context
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.ui3.b1_2
import app.ui3.d1_2
import app.ui3.j
import app.ui3.w_2
import app.ui3.x_2
import app.state.b2_2
import app.state.e1_2
import app.state.h2_2
import app.state.l1_2
import app.state.o_2
import app.state.v_2
import editor.ActivityTypeOptions
import editor.EditableTextWrapper
import input.LabelContent
import input.TextStateUpdater
import app.compose2.i_2
import app.journey4.JourneyViewModel
import labels.ButtonLabel
import luo.gpstracker.R
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.defaults.types.ActivityType
import app.ui.modalsheet.ModalBottomSheets
import n1.p_2
import n1.s_2
import recompose.ActivityTypePickerWrapper
import app.coroutine4.f8_2
import app.coroutine4.g6_2
import app.coroutine4.p5_2
import app.coroutine4.t3_2

/**
 * Composable entry points for the journey summary sheets. Each public function takes the composer
 * and a `changed` bitmask last, and registers itself to be re-run when its scope is invalidated.
 */
object JourneySummaryComposables {

    /**
     * The button labels are built once as fields, so every composition passes the same label
     * instances instead of creating new ones.
     */
    @JvmField
    val editTextDismissLabel: j1.d_2 = j1.d_2(1673679252, ButtonLabel(10), false)

    @JvmField
    val editTextConfirmLabel: j1.d_2 = j1.d_2(762216971, ButtonLabel(11), false)

    @JvmField
    val activityTypeDismissLabel: j1.d_2 = j1.d_2(1771527243, ButtonLabel(12), false)

    @JvmField
    val activityTypeConfirmLabel: j1.d_2 = j1.d_2(679544820, ButtonLabel(13), false)

    /**
     * Hosts SummarySheetContent case 0, the activity type picker. The three show* functions differ
     * only in their group key and the caseIndex they pass.
     */
    @JvmStatic
    fun showJourneySummarySheet(
        summary: JourneySummary?,
        journeyViewModel: JourneyViewModel,
        show: Boolean,
        onDismiss: uh.a_2,
        composer: v_2,
        changed: Int
    ) {
        composer.h0(718285022)
        var dirty = changed

        // Each parameter owns a 3-bit slot in `changed` (masks 6, 48, 384, 3072). A zero slot
        // means the caller gave no answer, so the composer compares the value itself: 4, 32, 256
        // or 2048 means changed, and 2, 16, 128 or 1024 means unchanged.
        if (changed and 6 == 0) {
            dirty = changed or if (composer.g(summary)) 4 else 2
        }
        if (changed and 48 == 0) {
            dirty = dirty or if (composer.i(journeyViewModel)) 32 else 16
        }
        if (changed and 384 == 0) {
            dirty = dirty or if (composer.h(show)) 256 else 128
        }
        if (changed and 3072 == 0) {
            dirty = dirty or if (composer.i(onDismiss)) 2048 else 1024
        }
        // The body is skipped only when `dirty and 1171` equals 1170. That means every "unchanged"
        // bit (2+16+128+1024) is set and bit 0 is clear. Any changed parameter forces the body to
        // run.
        if (composer.W(dirty and 1, dirty and 1171 != 1170)) {
            val content: j1.d_2 = i_2.d(
                -313965543,
                SummarySheetContent(summary, journeyViewModel, onDismiss, 0),
                composer
            )
            // Shifting right by 6 moves show's slot (bits 7-9) into slot 0 and onDismiss's slot
            // (bits 10-12) into slot 1. These match bottomSheet's first two arguments. Example:
            // show unchanged (128) becomes 2, and onDismiss changed (2048) becomes 32.
            val shifted = dirty shr 6
            ModalBottomSheets.bottomSheet(
                show,
                onDismiss,
                false,
                null,
                false,
                null,
                true,
                false,
                null,
                0L,
                null,
                content,
                composer,
                0x180180 or (shifted and 0xE) or (shifted and 0x70),
                48,
                1976
            )
        } else {
            composer.Z()
        }
        // The restart lambda gets the original `changed`, not `dirty`, so a re-run redoes its own
        // comparisons. Nothing is registered when the composer returns no scope.
        val scope: h2_2? = composer.v()
        if (scope != null) {
            scope.d = SummarySheetWrapper(summary, journeyViewModel, show, onDismiss, changed, 0)
        }
    }

    /**
     * Hosts SummarySheetContent case 2, which takes the else branch: the description editor.
     */
    @JvmStatic
    fun showJourneySummaryDialog(
        summary: JourneySummary?,
        journeyViewModel: JourneyViewModel,
        show: Boolean,
        onDismiss: uh.a_2,
        composer: v_2,
        changed: Int
    ) {
        composer.h0(-225692927)
        var dirty = changed

        if (changed and 6 == 0) {
            dirty = changed or if (composer.g(summary)) 4 else 2
        }
        if (changed and 48 == 0) {
            dirty = dirty or if (composer.i(journeyViewModel)) 32 else 16
        }
        if (changed and 384 == 0) {
            dirty = dirty or if (composer.h(show)) 256 else 128
        }
        if (changed and 3072 == 0) {
            dirty = dirty or if (composer.i(onDismiss)) 2048 else 1024
        }
        if (composer.W(dirty and 1, dirty and 1171 != 1170)) {
            val content: j1.d_2 = i_2.d(
                -2060106650,
                SummarySheetContent(summary, journeyViewModel, onDismiss, 2),
                composer
            )
            val shifted = dirty shr 6
            ModalBottomSheets.bottomSheet(
                show,
                onDismiss,
                false,
                null,
                false,
                null,
                true,
                false,
                null,
                0L,
                null,
                content,
                composer,
                0x180180 or (shifted and 0xE) or (shifted and 0x70),
                48,
                1976
            )
        } else {
            composer.Z()
        }
        val scope: h2_2? = composer.v()
        if (scope != null) {
            scope.d = SummarySheetWrapper(summary, journeyViewModel, show, onDismiss, changed, 2)
        }
    }

    /**
     * Lays out a column with a dismiss/confirm row above the options list. The selection is only
     * reported through onActivityTypeChanged when confirm is pressed.
     */
    @JvmStatic
    fun activityTypePicker(
        oldActivityType: ActivityType,
        modifier: s_2,
        onActivityTypeChanged: uh.c_2,
        onDismiss: uh.a_2,
        composer: v_2,
        changed: Int
    ) {
        composer.h0(622560322)
        // Unlike the show* functions, every slot here is always compared, whatever the caller put
        // in `changed`. The activity type is compared by its ordinal.
        val dirty = changed or (if (composer.e(oldActivityType.ordinal)) 4 else 2) or
            (if (composer.g(modifier)) 32 else 16) or
            (if (composer.i(onActivityTypeChanged)) 256 else 128) or
            (if (composer.i(onDismiss)) 2048 else 1024)
        if (composer.W(dirty and 1, dirty and 1171 != 1170)) {
            var remembered = luo.gpstracker.R()
            val empty: e1_2 = o_2.a
            // The selection state is created from oldActivityType only when the slot holds the
            // empty marker. After that, a new oldActivityType does not reset the selection while
            // this slot is kept.
            if (remembered === empty) {
                remembered = b1.c_2.v(oldActivityType)
                composer.q0(remembered)
            }
            val selectedType = remembered as l1_2

            // Outer column
            val columnModifier: s_2 = androidx.compose.foundation.layout.a_2.m(
                androidx.compose.foundation.layout.d_2.f(modifier, 1.0f),
                16f
            )
            val columnPolicy: x_2 = w_2.a(j.c, n1.c_2.m, composer, 0)
            val columnHash = java.lang.Long.hashCode(composer.T)
            val columnLocals: b2_2 = composer.m()
            val columnMaterialized: s_2 = n1.a_2.c(composer, columnModifier)
            val constructor: m2.i_2 = m2.j.b
            // Starts a layout node. When the composer is inserting, a new node is created;
            // otherwise the existing one is reused and only its properties below are updated.
            composer.j0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.t0()
            }
            val setMeasurePolicy: m2.h = m2.j.g
            b1.c_2.A(composer, columnPolicy, setMeasurePolicy)
            val setLocals: m2.h = m2.j.f
            b1.c_2.A(composer, columnLocals, setLocals)
            val setHash: m2.h = m2.j.j
            // The hash is written only on insertion or when it differs from the stored one, which
            // avoids a redundant update on every recomposition.
            if (composer.S || luo.gpstracker.R() != columnHash) {
                s0.e_2.u(columnHash, composer, columnHash, setHash)
            }
            val setModifier: m2.h = m2.j.d
            b1.c_2.A(composer, columnMaterialized, setModifier)

            // Row with the dismiss and confirm buttons
            val companion: p_2 = p_2.a
            val rowModifier: s_2 = androidx.compose.foundation.layout.d_2.f(companion, 1.0f)
            val rowPolicy: d1_2 = b1_2.a(j.g, n1.c_2.j, composer, 6)
            val rowHash = java.lang.Long.hashCode(composer.T)
            val rowLocals: b2_2 = composer.m()
            val rowMaterialized: s_2 = n1.a_2.c(composer, rowModifier)
            composer.j0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.t0()
            }
            b1.c_2.A(composer, rowPolicy, setMeasurePolicy)
            b1.c_2.A(composer, rowLocals, setLocals)
            if (composer.S || luo.gpstracker.R() != rowHash) {
                s0.e_2.u(rowHash, composer, rowHash, setHash)
            }
            b1.c_2.A(composer, rowMaterialized, setModifier)
            // `dirty shr 9 and 0xE` moves onDismiss's slot (bits 10-12) into the button's slot 0.
            // For example, 2048 (changed) becomes 4 and 1024 (unchanged) becomes 2.
            p5_2.l(
                onDismiss,
                androidx.compose.foundation.layout.a_2.q(companion, 0.0f, 0.0f, 8f, 0.0f, 11),
                false,
                null,
                null,
                null,
                activityTypeDismissLabel,
                composer,
                dirty shr 9 and 0xE or 0x30000030,
                508
            )
            // Bits 7-9 hold onActivityTypeChanged's slot, and 256 means it changed. selectedType
            // is not a key because the same state object is kept for the life of this slot.
            val callbackChanged = (dirty and 0x380) == 256
            var onConfirm = luo.gpstracker.R()
            if (callbackChanged || onConfirm === empty) {
                onConfirm = t3_2(9, onActivityTypeChanged, selectedType)
                composer.q0(onConfirm)
            }
            p5_2.l(onConfirm as uh.a_2, null, false, null, null, null, activityTypeConfirmLabel, composer, 805306368, 510)
            // Closes the row. The following r(true) closes the column, so the options list is
            // placed in the column below the buttons.
            composer.r(true)

            g6_2.c(
                androidx.compose.foundation.layout.d_2.f(companion, 1.0f),
                0.0f,
                i_2.d(-1559828521, ActivityTypeOptions(selectedType, 17), composer),
                composer,
                390
            )
            composer.r(true)
        } else {
            composer.Z()
        }

        val scope: h2_2? = composer.v()
        if (scope != null) {
            scope.d = ActivityTypePickerWrapper(oldActivityType, modifier, onActivityTypeChanged, onDismiss, changed, 16)
        }
    }

    /**
     * Single-line text editor with dismiss and confirm buttons. The edited text stays local until
     * confirm passes it to onConfirm.
     */
    @JvmStatic
    fun editableTextField(
        modifier: s_2,
        text: String?,
        label: String?,
        onConfirm: uh.c_2,
        onDismiss: uh.a_2,
        composer: v_2,
        changed: Int
    ) {
        composer.h0(649666941)
        val dirty = changed or (if (composer.g(modifier)) 4 else 2) or
            (if (composer.g(text)) 32 else 16) or
            (if (composer.g(label)) 256 else 128) or
            (if (composer.i(onConfirm)) 2048 else 1024) or
            (if (composer.i(onDismiss)) 16384 else 8192)
        // With five parameters the "all unchanged" mask grows to 9363, which is 9362
        // (2+16+128+1024+8192) plus bit 0.
        if (composer.W(dirty and 1, dirty and 9363 != 9362)) {
            var remembered = luo.gpstracker.R()
            val empty: e1_2 = o_2.a
            // The text state is seeded from `text` only on first composition. A later `text` value
            // does not overwrite what the user has typed.
            if (remembered === empty) {
                remembered = b1.c_2.v(text)
                composer.q0(remembered)
            }
            val textState = remembered as l1_2
            val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context

            // Outer column
            val columnModifier: s_2 = androidx.compose.foundation.layout.a_2.m(
                androidx.compose.foundation.layout.d_2.f(modifier, 1.0f),
                16f
            )
            val columnPolicy: x_2 = w_2.a(j.c, n1.c_2.m, composer, 0)
            val columnHash = java.lang.Long.hashCode(composer.T)
            val columnLocals: b2_2 = composer.m()
            val columnMaterialized: s_2 = n1.a_2.c(composer, columnModifier)
            val constructor: m2.i_2 = m2.j.b
            composer.j0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.t0()
            }
            val setMeasurePolicy: m2.h = m2.j.g
            b1.c_2.A(composer, columnPolicy, setMeasurePolicy)
            val setLocals: m2.h = m2.j.f
            b1.c_2.A(composer, columnLocals, setLocals)
            val setHash: m2.h = m2.j.j
            if (composer.S || luo.gpstracker.R() != columnHash) {
                s0.e_2.u(columnHash, composer, columnHash, setHash)
            }
            val setModifier: m2.h = m2.j.d
            b1.c_2.A(composer, columnMaterialized, setModifier)

            // Row with the dismiss and confirm buttons
            val companion: p_2 = p_2.a
            val rowModifier: s_2 = androidx.compose.foundation.layout.d_2.f(companion, 1.0f)
            val rowPolicy: d1_2 = b1_2.a(j.g, n1.c_2.j, composer, 6)
            val rowHash = java.lang.Long.hashCode(composer.T)
            val rowLocals: b2_2 = composer.m()
            val rowMaterialized: s_2 = n1.a_2.c(composer, rowModifier)
            composer.j0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.t0()
            }
            b1.c_2.A(composer, rowPolicy, setMeasurePolicy)
            b1.c_2.A(composer, rowLocals, setLocals)
            if (composer.S || luo.gpstracker.R() != rowHash) {
                s0.e_2.u(rowHash, composer, rowHash, setHash)
            }
            b1.c_2.A(composer, rowMaterialized, setModifier)
            // onDismiss is the fifth parameter (bits 13-15). Shifting by 12 maps 8192 to 2 and
            // 16384 to 4 in the button's slot 0.
            p5_2.l(
                onDismiss,
                androidx.compose.foundation.layout.a_2.q(companion, 0.0f, 0.0f, 8f, 0.0f, 11),
                false,
                null,
                null,
                null,
                editTextDismissLabel,
                composer,
                dirty shr 12 and 0xE or 0x30000030,
                508
            )
            val emptyInputError = a.a_2.P(R.string.error_empty_input, composer)
            // The confirm action is rebuilt when the context instance changes, the error string
            // differs, or onConfirm's slot (bits 10-12) reads 2048.
            val confirmChanged = composer.i(context) or composer.g(emptyInputError) or ((dirty and 0x1c00) == 2048)
            var confirmAction = luo.gpstracker.R()
            if (confirmChanged || confirmAction === empty) {
                val action = b1.p_2(context, emptyInputError, onConfirm, textState, 11)
                composer.q0(action)
                confirmAction = action
            }
            p5_2.l(confirmAction as uh.a_2, null, false, null, null, null, editTextConfirmLabel, composer, 805306368, 510)
            composer.r(true)

            val value = textState.value as String
            val fieldModifier: s_2 = androidx.compose.foundation.layout.d_2.f(companion, 1.0f)
            var onValueChange = luo.gpstracker.R()
            // Created once with no keys, because it only captures textState, which stays the same
            // object across recompositions.
            if (onValueChange === empty) {
                onValueChange = TextStateUpdater(textState, 14)
                composer.q0(onValueChange)
            }
            f8_2.a(
                value,
                onValueChange as uh.c_2,
                fieldModifier,
                false,
                null,
                i_2.d(806539087, LabelContent(label, 5), composer),
                null,
                null,
                null,
                0,
                0,
                null,
                null,
                composer,
                1573296
            )
            composer.r(true)
        } else {
            composer.Z()
        }

        val scope: h2_2? = composer.v()
        if (scope != null) {
            scope.d = EditableTextWrapper(modifier, text, label, onConfirm, onDismiss, changed)
        }
    }

    /**
     * Hosts SummarySheetContent case 1, the title editor.
     */
    @JvmStatic
    fun showJourneySummaryPanel(
        summary: JourneySummary?,
        journeyViewModel: JourneyViewModel,
        show: Boolean,
        onDismiss: uh.a_2,
        composer: v_2,
        changed: Int
    ) {
        composer.h0(-1368808867)
        var dirty = changed

        if (changed and 6 == 0) {
            dirty = changed or if (composer.g(summary)) 4 else 2
        }
        if (changed and 48 == 0) {
            dirty = dirty or if (composer.i(journeyViewModel)) 32 else 16
        }
        if (changed and 384 == 0) {
            dirty = dirty or if (composer.h(show)) 256 else 128
        }
        if (changed and 3072 == 0) {
            dirty = dirty or if (composer.i(onDismiss)) 2048 else 1024
        }
        if (composer.W(dirty and 1, dirty and 1171 != 1170)) {
            val content: j1.d_2 = i_2.d(
                -201268350,
                SummarySheetContent(summary, journeyViewModel, onDismiss, 1),
                composer
            )
            val shifted = dirty shr 6
            ModalBottomSheets.bottomSheet(
                show,
                onDismiss,
                false,
                null,
                false,
                null,
                true,
                false,
                null,
                0L,
                null,
                content,
                composer,
                0x180180 or (shifted and 0xE) or (shifted and 0x70),
                48,
                1976
            )
        } else {
            composer.Z()
        }
        val scope: h2_2? = composer.v()
        if (scope != null) {
            scope.d = SummarySheetWrapper(summary, journeyViewModel, show, onDismiss, changed, 1)
        }
    }
}
