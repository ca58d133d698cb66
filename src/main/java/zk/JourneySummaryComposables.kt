/*
 * Builds the journey-summary editing UI in Compose's compiled calling form, where each composable
 * takes a Composer and a changed bitmask. Three entry functions open modalBottomSheet with a
 * SummarySheetContent whose case index picks the body: 0 an activity-type picker, 1 a title
 * editor, 2 a description editor. The picker and the text editor keep the pending choice in
 * remembered MutableState and pass it on only when confirm is clicked. Every function compares its
 * parameters against stored slots, skips its body when none changed and the force bit is clear,
 * and registers a restart scope that reruns it.
 */
package zk

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.journey4.JourneyViewModel
import app.ui.modalsheet.modalBottomSheet
import luo.gpstracker.R
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.defaults.types.ActivityType

/** Calls a composable from this compiled-form code through a composable lambda (see the GUIDE). */
@Suppress("UNCHECKED_CAST")
internal fun <T> composed(composer: Composer, block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(composer, 0)

@OptIn(ExperimentalMaterial3Api::class, InternalComposeApi::class)
object JourneySummaryComposables {

    // Held as fields so each recomposition passes the same lambda instances to the buttons; both
    // cancel labels and both confirm labels show the same string resources.
    @JvmField
    val editTextDismissLabel: @Composable () -> Unit = { Text(stringResource(R.string.cancel)) }

    @JvmField
    val editTextConfirmLabel: @Composable () -> Unit = { Text(stringResource(R.string.confirm)) }

    @JvmField
    val activityTypeDismissLabel: @Composable () -> Unit = { Text(stringResource(R.string.cancel)) }

    @JvmField
    val activityTypeConfirmLabel: @Composable () -> Unit = { Text(stringResource(R.string.confirm)) }

    // Opens the sheet whose body is the activity-type picker (SummarySheetContent case 0); show
    // and onDismiss go straight to modalBottomSheet, while summary and journeyViewModel reach only
    // the content.
    @JvmStatic
    fun showJourneySummarySheet(
        summary: JourneySummary?,
        journeyViewModel: JourneyViewModel,
        show: Boolean,
        onDismiss: () -> Unit,
        composer: Composer,
        changed: Int
    ) {
        // The group key marks this call site in the slot table; every path must reach
        // endRestartGroup below so that the group is closed.
        composer.startRestartGroup(718285022)
        var dirty = changed

        // Each parameter owns a bit field in changed: 6, 48, 384 and 3072 for summary,
        // journeyViewModel, show and onDismiss. A zero field means the caller did not know, so the
        // composer compares the value with its slot and writes changed (4) or same (2), shifted
        // into place; e.g. a new show value adds 256.
        if (changed and 6 == 0) {
            dirty = changed or if (composer.changed(summary)) 4 else 2
        }
        if (changed and 48 == 0) {
            dirty = dirty or if (composer.changedInstance(journeyViewModel)) 32 else 16
        }
        if (changed and 384 == 0) {
            dirty = dirty or if (composer.changed(show)) 256 else 128
        }
        if (changed and 3072 == 0) {
            dirty = dirty or if (composer.changedInstance(onDismiss)) 2048 else 1024
        }
        // 1171 keeps the force bit plus the low same bit of each field; the result equals 1170
        // only when all four parameters compared equal and recomposition is not forced, and only
        // then is the body skipped.
        if (composer.shouldExecute(dirty and 1171 != 1170, dirty and 1)) {
            // The content lambda is tracked (true), so it can recompose on its own when state it
            // reads changes.
            val content: ComposableLambda = composableLambda(
                composer,
                -313965543,
                true,
                SummarySheetContent(summary, journeyViewModel, onDismiss, 0)
            )
            // Shifting by 6 moves the show and onDismiss fields down into modalBottomSheet's first
            // two parameter fields, e.g. show changed (256) becomes 4 and onDismiss same (1024)
            // becomes 16, so the sheet need not compare them again.
            val shifted = dirty shr 6
            // The defaults mask 1976 takes the alignment, full height, shape, skip partially
            // expanded, properties, scrim and drag handle from modalBottomSheet's defaults.
            modalBottomSheet(
                show,
                onDismiss,
                false,
                Alignment.TopEnd,
                false,
                RectangleShape,
                true,
                false,
                ModalBottomSheetDefaults.properties,
                0L,
                null,
                content,
                composer,
                0x180180 or (shifted and 0xE) or (shifted and 0x70),
                48,
                1976
            )
        } else {
            // Nothing changed and the call is not forced, so the sheet composed last time stays in
            // the slot table as it is.
            composer.skipToGroupEnd()
        }
        val scope: ScopeUpdateScope? = composer.endRestartGroup()
        if (scope != null) {
            // A restart replays the call with the captured arguments and changed or 1; the set
            // force bit makes shouldExecute run the body even when every field says same.
            scope.updateScope { c, _ -> showJourneySummarySheet(summary, journeyViewModel, show, onDismiss, c, changed or 1) }
        }
    }

    // Same protocol as showJourneySummarySheet, but the content is SummarySheetContent case 2, the
    // description editor.
    @JvmStatic
    fun showJourneySummaryDialog(
        summary: JourneySummary?,
        journeyViewModel: JourneyViewModel,
        show: Boolean,
        onDismiss: () -> Unit,
        composer: Composer,
        changed: Int
    ) {
        composer.startRestartGroup(-225692927)
        var dirty = changed

        if (changed and 6 == 0) {
            dirty = changed or if (composer.changed(summary)) 4 else 2
        }
        if (changed and 48 == 0) {
            dirty = dirty or if (composer.changedInstance(journeyViewModel)) 32 else 16
        }
        if (changed and 384 == 0) {
            dirty = dirty or if (composer.changed(show)) 256 else 128
        }
        if (changed and 3072 == 0) {
            dirty = dirty or if (composer.changedInstance(onDismiss)) 2048 else 1024
        }
        // As in the sheet, only all-same parameters with the force bit clear skip the body.
        if (composer.shouldExecute(dirty and 1171 != 1170, dirty and 1)) {
            val content: ComposableLambda = composableLambda(
                composer,
                -2060106650,
                true,
                SummarySheetContent(summary, journeyViewModel, onDismiss, 2)
            )
            val shifted = dirty shr 6
            // The defaults mask 1976 takes the alignment, full height, shape, skip partially
            // expanded, properties, scrim and drag handle from modalBottomSheet's defaults.
            modalBottomSheet(
                show,
                onDismiss,
                false,
                Alignment.TopEnd,
                false,
                RectangleShape,
                true,
                false,
                ModalBottomSheetDefaults.properties,
                0L,
                null,
                content,
                composer,
                0x180180 or (shifted and 0xE) or (shifted and 0x70),
                48,
                1976
            )
        } else {
            composer.skipToGroupEnd()
        }
        val scope: ScopeUpdateScope? = composer.endRestartGroup()
        if (scope != null) {
            // The restart passes changed or 1 so the body reruns with the original arguments.
            scope.updateScope { c, _ -> showJourneySummaryDialog(summary, journeyViewModel, show, onDismiss, c, changed or 1) }
        }
    }

    // Shows cancel and confirm buttons above a segmented row of every ActivityType; clicks only
    // move the local selection, and confirm hands the selected type to onActivityTypeChanged.
    @JvmStatic
    fun activityTypePicker(
        oldActivityType: ActivityType,
        modifier: Modifier,
        onActivityTypeChanged: (Any?) -> Unit,
        onDismiss: () -> Unit,
        composer: Composer,
        changed: Int
    ) {
        composer.startRestartGroup(622560322)
        // Caller bits are not consulted here: every parameter is compared against its slot on each
        // run, oldActivityType by its ordinal, and 4, 32, 256 and 2048 mark changes of the four
        // parameters.
        val dirty = changed or (if (composer.changed(oldActivityType.ordinal)) 4 else 2) or
            (if (composer.changed(modifier)) 32 else 16) or
            (if (composer.changedInstance(onActivityTypeChanged)) 256 else 128) or
            (if (composer.changedInstance(onDismiss)) 2048 else 1024)
        if (composer.shouldExecute(dirty and 1171 != 1170, dirty and 1)) {
            // Remembered slots are read in a fixed order, selection state first and confirm lambda
            // second; swapping these reads would give each one the other's stored value.
            var remembered = composer.rememberedValue()
            val empty = Composer.Empty
            // The selection starts at oldActivityType only on first composition; because the state
            // is created only when the slot is empty, a later oldActivityType does not reset it.
            if (remembered === empty) {
                remembered = mutableStateOf(oldActivityType)
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val selectedType = remembered as MutableState<ActivityType>
            // 0x380 isolates the onActivityTypeChanged field, which equals 256 only when the
            // composer found a new callback instance, e.g. a rebuilt SummaryEditCallback.
            val callbackChanged = (dirty and 0x380) == 256
            var onConfirm = composer.rememberedValue()
            if (callbackChanged || onConfirm === empty) {
                // The lambda reads selectedType at click time, so the confirmed value is the last
                // segment clicked, not the one selected when the lambda was built.
                onConfirm = { onActivityTypeChanged(selectedType.value) }
                composer.updateRememberedValue(onConfirm)
            }
            // The column and row are composed through a composable lambda with this composer.
            composed(composer) {
                // Outer column
                Column(modifier.fillMaxWidth(1.0f).padding(16.dp)) {
                    // Row with the dismiss and confirm buttons
                    Row(Modifier.fillMaxWidth(1.0f), Arrangement.End) {
                        // Cancel calls onDismiss directly and leaves the selection unsaved.
                        TextButton(onDismiss, Modifier.padding(end = 8.dp)) { activityTypeDismissLabel() }
                        @Suppress("UNCHECKED_CAST")
                        TextButton(onConfirm as () -> Unit) { activityTypeConfirmLabel() }
                    }
                    // The options list sits in the column below the buttons: one segment per
                    // type, in declaration order; a click selects it.
                    SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth(1.0f), 0.dp) {
                        // Segments follow declaration order; itemShape(position, size) gives the
                        // first and last segments their rounded outer edges, and since
                        // selectedType always holds one entry exactly one segment is highlighted.
                        ActivityType.entries.forEachIndexed { position, type ->
                            SegmentedButton(selectedType.value == type, { selectedType.value = type }, SegmentedButtonDefaults.itemShape(position, ActivityType.entries.size)) {
                                // Each segment shows only an icon; the display name serves as its
                                // content description.
                                Icon(painterResource(type.iconRes), stringResource(type.displayNameRes))
                            }
                        }
                    }
                }
            }
        } else {
            composer.skipToGroupEnd()
        }

        val scope: ScopeUpdateScope? = composer.endRestartGroup()
        if (scope != null) {
            // The restart passes changed or 1, forcing the body to run again with the captured
            // arguments.
            scope.updateScope { c, _ -> activityTypePicker(oldActivityType, modifier, onActivityTypeChanged, onDismiss, c, changed or 1) }
        }
    }

    // Edits a local copy of the text: typing changes only textState, cancel calls onDismiss, and
    // confirm goes through confirmText, which refuses blank input.
    @JvmStatic
    fun editableTextField(
        modifier: Modifier,
        text: String?,
        label: String?,
        onConfirm: (Any?) -> Unit,
        onDismiss: () -> Unit,
        composer: Composer,
        changed: Int
    ) {
        composer.startRestartGroup(649666941)
        // Five fields this time, for modifier, text, label, onConfirm and onDismiss, marked
        // changed by 4, 32, 256, 2048 and 16384; the skip mask 9363 therefore adds the fifth low
        // bit 8192.
        val dirty = changed or (if (composer.changed(modifier)) 4 else 2) or
            (if (composer.changed(text)) 32 else 16) or
            (if (composer.changed(label)) 256 else 128) or
            (if (composer.changedInstance(onConfirm)) 2048 else 1024) or
            (if (composer.changedInstance(onDismiss)) 16384 else 8192)
        if (composer.shouldExecute(dirty and 9363 != 9362, dirty and 1)) {
            var remembered = composer.rememberedValue()
            val empty = Composer.Empty
            if (remembered === empty) {
                // Seeded from text on first composition only; a new text argument later does not
                // replace what the user has typed.
                remembered = mutableStateOf(text)
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val textState = remembered as MutableState<String?>
            val context = composed(composer) { LocalContext.current }
            val emptyInputError = composed(composer) { stringResource(R.string.error_empty_input) }
            // Non-short-circuit or keeps every composer.changed call running so each consumes its
            // slot on every pass; 0x1c00 isolates the onConfirm field, 2048 meaning a new
            // onConfirm instance. Any of the three changes rebuilds the confirm action.
            val confirmChanged = composer.changedInstance(context) or composer.changed(emptyInputError) or ((dirty and 0x1c00) == 2048)
            var confirmAction = composer.rememberedValue()
            if (confirmChanged || confirmAction === empty) {
                // confirmText reads textState when clicked, so it always sees the latest typed
                // value.
                val action = { confirmText(context, emptyInputError, onConfirm, textState) }
                composer.updateRememberedValue(action)
                confirmAction = action
            }
            var onValueChange = composer.rememberedValue()
            if (onValueChange === empty) {
                // Remembered without keys: textState is the same object for the life of this slot,
                // so one setter serves every recomposition.
                onValueChange = { value: String -> textState.value = value }
                composer.updateRememberedValue(onValueChange)
            }
            // The column and row are composed through a composable lambda with this composer.
            composed(composer) {
                // Outer column
                Column(modifier.fillMaxWidth(1.0f).padding(16.dp)) {
                    // Row with the dismiss and confirm buttons
                    Row(Modifier.fillMaxWidth(1.0f), Arrangement.End) {
                        TextButton(onDismiss, Modifier.padding(end = 8.dp)) { editTextDismissLabel() }
                        @Suppress("UNCHECKED_CAST")
                        TextButton(confirmAction as () -> Unit) { editTextConfirmLabel() }
                    }
                    // A null text shows as an empty field and a null label as an empty label.
                    @Suppress("UNCHECKED_CAST")
                    OutlinedTextField(
                        textState.value ?: "",
                        onValueChange as (String) -> Unit,
                        Modifier.fillMaxWidth(1.0f),
                        label = { Text(label ?: "") },
                    )
                }
            }
        } else {
            composer.skipToGroupEnd()
        }

        val scope: ScopeUpdateScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> editableTextField(modifier, text, label, onConfirm, onDismiss, c, changed or 1) }
        }
    }

    /**
     * The editor's confirm, written from its call: an empty text is refused with a toast;
     * otherwise the text goes to onConfirm.
     */
    private fun confirmText(context: Context, emptyInputError: String, onConfirm: (Any?) -> Unit, textState: MutableState<String?>) {
        val value = textState.value
        // Whitespace counts as empty too, e.g. "  " shows the short toast and onConfirm is not
        // called; otherwise onConfirm receives a non-null string.
        if (value.isNullOrBlank()) {
            Toast.makeText(context, emptyInputError, Toast.LENGTH_SHORT).show()
        } else {
            onConfirm(value)
        }
    }

    // Same protocol once more, with SummarySheetContent case 1, the title editor, as the sheet's
    // body.
    @JvmStatic
    fun showJourneySummaryPanel(
        summary: JourneySummary?,
        journeyViewModel: JourneyViewModel,
        show: Boolean,
        onDismiss: () -> Unit,
        composer: Composer,
        changed: Int
    ) {
        composer.startRestartGroup(-1368808867)
        var dirty = changed

        if (changed and 6 == 0) {
            dirty = changed or if (composer.changed(summary)) 4 else 2
        }
        if (changed and 48 == 0) {
            dirty = dirty or if (composer.changedInstance(journeyViewModel)) 32 else 16
        }
        if (changed and 384 == 0) {
            dirty = dirty or if (composer.changed(show)) 256 else 128
        }
        if (changed and 3072 == 0) {
            dirty = dirty or if (composer.changedInstance(onDismiss)) 2048 else 1024
        }
        if (composer.shouldExecute(dirty and 1171 != 1170, dirty and 1)) {
            val content: ComposableLambda = composableLambda(
                composer,
                -201268350,
                true,
                SummarySheetContent(summary, journeyViewModel, onDismiss, 1)
            )
            // As in the sheet, shifting by 6 forwards the show and onDismiss change bits to
            // modalBottomSheet.
            val shifted = dirty shr 6
            // The defaults mask 1976 takes the alignment, full height, shape, skip partially
            // expanded, properties, scrim and drag handle from modalBottomSheet's defaults.
            modalBottomSheet(
                show,
                onDismiss,
                false,
                Alignment.TopEnd,
                false,
                RectangleShape,
                true,
                false,
                ModalBottomSheetDefaults.properties,
                0L,
                null,
                content,
                composer,
                0x180180 or (shifted and 0xE) or (shifted and 0x70),
                48,
                1976
            )
        } else {
            composer.skipToGroupEnd()
        }
        val scope: ScopeUpdateScope? = composer.endRestartGroup()
        if (scope != null) {
            // The restart passes changed or 1 so the body reruns with the captured arguments.
            scope.updateScope { c, _ -> showJourneySummaryPanel(summary, journeyViewModel, show, onDismiss, c, changed or 1) }
        }
    }
}
