/*
 * Supplies the body lambda that modalBottomSheet composes with the sheet's SheetState, the
 * Composer and a changed mask. caseIndex picks the body: 0 shows the activity-type picker, 1 the
 * title editor and any other value the description editor. Each case remembers a coroutine scope,
 * pads the body by the bottom navigation-bar inset, and remembers two callbacks: a
 * SummaryEditCallback that saves the confirmed value and a DismissSheetAction run on cancel.
 * summary must be non-null whenever the body composes.
 */
package zk

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.journey4.JourneyViewModel
import app.ui.modalsheet.DismissSheetAction
import kotlinx.coroutines.CoroutineScope
import luo.gpstracker.R
import luo.gpstracker.db.entity.JourneySummary

/**
 * caseIndex is fixed per instance; the three show functions create it with 0, 1 and 2.
 */
class SummarySheetContent(
    val summary: JourneySummary?,
    val viewModel: JourneyViewModel,
    val onDismiss: () -> Unit,
    val caseIndex: Int
) : (Any?, Any?, Any?) -> Any? {

    @OptIn(ExperimentalMaterial3Api::class, InternalComposeApi::class)
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any {
        val unit = Unit
        val empty = Composer.Empty
        when (caseIndex) {
            0 -> {
                val sheetState = o as SheetState
                val composer = o1 as Composer
                var dirty = o2 as Int
                // Only sheetState is compared; a zero field means the caller left the comparison
                // to this lambda, which writes 4 for changed or 2 for same.
                if (dirty and 6 == 0) {
                    dirty = dirty or if (composer.changed(sheetState)) 4 else 2
                }
                // Skips only when dirty and 0x13 equals 18: sheetState same (2), bit 16 set by the
                // caller and the force bit clear.
                if (composer.shouldExecute(dirty and 0x13 != 18, dirty and 1)) {
                    // The coroutine scope is created once per slot and reused (rememberCoroutineScope).
                    val scope: CoroutineScope = composed(composer) { rememberCoroutineScope() }
                    // A null summary throws NullPointerException here as soon as the body
                    // composes.
                    val journeySummary = summary!!
                    val activityType = journeySummary.activityType
                    val modifier: Modifier = Modifier.padding(
                        composed(composer) { WindowInsets.navigationBars.only(WindowInsetsSides.Bottom).asPaddingValues() }
                    )
                    val viewModel = this.viewModel
                    // True only when the composer found a different sheetState, e.g. dirty 4; a
                    // caller-supplied 2 leaves it false.
                    val sheetStateChanged = (dirty and 0xE) == 4
                    val onDismiss = this.onDismiss
                    // Non-short-circuit or runs every comparison so each consumes its slot; a new
                    // summary, viewModel, scope, sheet state or onDismiss rebuilds the save
                    // callback.
                    val changed1 = composer.changed(journeySummary) or composer.changedInstance(viewModel) or composer.changedInstance(scope) or
                        sheetStateChanged or composer.changed(onDismiss)
                    var callback = composer.rememberedValue()
                    if (changed1 || callback === empty) {
                        // SummaryEditCallback case 0 casts the confirmed value to ActivityType and
                        // saves it.
                        callback = SummaryEditCallback(journeySummary, viewModel, scope, sheetState, onDismiss, 0)
                        composer.updateRememberedValue(callback)
                    }
                    // The dismiss action has no summary or viewModel key, so changes to the row
                    // keep the same cancel action.
                    val changed2 = composer.changedInstance(scope) or sheetStateChanged or composer.changed(onDismiss)
                    var action = composer.rememberedValue()
                    if (changed2 || action === empty) {
                        action = DismissSheetAction(scope, sheetState, onDismiss, 3)
                        composer.updateRememberedValue(action)
                    }
                    // Passing 0 as changed leaves every parameter comparison to the picker.
                    JourneySummaryComposables.activityTypePicker(
                        activityType,
                        modifier,
                        callback as (Any?) -> Unit,
                        action as () -> Unit,
                        composer,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val sheetState = o as SheetState
                val composer = o1 as Composer
                var dirty = o2 as Int
                if (dirty and 6 == 0) {
                    dirty = dirty or if (composer.changed(sheetState)) 4 else 2
                }
                if (composer.shouldExecute(dirty and 0x13 != 18, dirty and 1)) {
                    // The coroutine scope is created once per slot and reused (rememberCoroutineScope).
                    val scope: CoroutineScope = composed(composer) { rememberCoroutineScope() }
                    val modifier: Modifier = Modifier.padding(
                        composed(composer) { WindowInsets.navigationBars.only(WindowInsetsSides.Bottom).asPaddingValues() }
                    )
                    val journeySummary = summary!!
                    val title = journeySummary.title
                    val res = composed(composer) { stringResource(R.string.summary_title) }
                    val viewModel = this.viewModel
                    val sheetStateChanged = (dirty and 0xE) == 4
                    val onDismiss = this.onDismiss
                    val changed1 = composer.changed(journeySummary) or composer.changedInstance(viewModel) or composer.changedInstance(scope) or
                        sheetStateChanged or composer.changed(onDismiss)
                    var callback = composer.rememberedValue()
                    if (changed1 || callback === empty) {
                        // The content case is 1 but the callback case is 2, its title branch; the
                        // indices of the two classes differ.
                        callback = SummaryEditCallback(journeySummary, viewModel, scope, sheetState, onDismiss, 2)
                        composer.updateRememberedValue(callback)
                    }
                    val changed2 = composer.changedInstance(scope) or sheetStateChanged or composer.changed(onDismiss)
                    var action = composer.rememberedValue()
                    if (changed2 || action === empty) {
                        action = DismissSheetAction(scope, sheetState, onDismiss, 5)
                        composer.updateRememberedValue(action)
                    }
                    // Confirm refuses a blank title before this callback runs, so the saved title
                    // is never blank.
                    JourneySummaryComposables.editableTextField(
                        modifier,
                        title,
                        res,
                        callback as (Any?) -> Unit,
                        action as () -> Unit,
                        composer,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Any caseIndex other than 0 and 1 reaches this description case, e.g. 2 from
                // showJourneySummaryDialog.
                val sheetState = o as SheetState
                val composer = o1 as Composer
                var dirty = o2 as Int
                if (dirty and 6 == 0) {
                    dirty = dirty or if (composer.changed(sheetState)) 4 else 2
                }
                if (composer.shouldExecute(dirty and 0x13 != 18, dirty and 1)) {
                    // The coroutine scope is created once per slot and reused (rememberCoroutineScope).
                    val scope: CoroutineScope = composed(composer) { rememberCoroutineScope() }
                    val modifier: Modifier = Modifier.padding(
                        composed(composer) { WindowInsets.navigationBars.only(WindowInsetsSides.Bottom).asPaddingValues() }
                    )
                    val journeySummary = summary!!
                    val description = journeySummary.description
                    val res = composed(composer) { stringResource(R.string.summary_description) }
                    val viewModel = this.viewModel
                    val sheetStateChanged = (dirty and 0xE) == 4
                    val onDismiss = this.onDismiss
                    val changed1 = composer.changed(journeySummary) or composer.changedInstance(viewModel) or composer.changedInstance(scope) or
                        sheetStateChanged or composer.changed(onDismiss)
                    var callback = composer.rememberedValue()
                    if (changed1 || callback === empty) {
                        // SummaryEditCallback case 1 saves the confirmed string as the
                        // description.
                        callback = SummaryEditCallback(journeySummary, viewModel, scope, sheetState, onDismiss, 1)
                        composer.updateRememberedValue(callback)
                    }
                    val changed2 = composer.changedInstance(scope) or sheetStateChanged or composer.changed(onDismiss)
                    var action = composer.rememberedValue()
                    if (changed2 || action === empty) {
                        action = DismissSheetAction(scope, sheetState, onDismiss, 4)
                        composer.updateRememberedValue(action)
                    }
                    // Same editor as the title case, seeded with the description and labelled with
                    // its own string resource.
                    JourneySummaryComposables.editableTextField(
                        modifier,
                        description,
                        res,
                        callback as (Any?) -> Unit,
                        action as () -> Unit,
                        composer,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
