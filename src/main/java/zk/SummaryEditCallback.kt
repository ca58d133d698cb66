package zk

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.lifecycle.viewModelScope
import app.coroutine4.CoroutineRunner
import app.journey4.JourneyViewModel
import app.ui.modalsheet.DismissSheetAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.defaults.types.ActivityType

/**
 * Confirm handler for a summary edit. caseIndex 0 takes an ActivityType; caseIndex 1 takes a
 * description String, and any other value takes a title String.
 */
@OptIn(ExperimentalMaterial3Api::class)
class SummaryEditCallback(
    val summary: JourneySummary,
    val viewModel: JourneyViewModel,
    val coroutineScope: CoroutineScope,
    val sheetState: SheetState,
    val onDismiss: () -> Unit,
    val caseIndex: Int
) : (Any?) -> Unit {

    /**
     * A value of the wrong type for the caseIndex fails the cast. Each branch launches three
     * separate coroutines, so none waits for another: the view model's update in its own scope,
     * the sheet's hide-then-dismiss (DismissSheetAction) in the sheet's scope, and the track file's
     * summary rewrite (CoroutineRunner variant 9) in the view model's scope. The detail reads the
     * updated row back from Room through summaryState; the copy is the summary as saved, the one
     * the track file gets.
     */
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                val type = value as ActivityType
                val summary = this.summary.copy(activityType = type)
                // The update is addressed by the original id. The copied summary differs only in
                // the edited field.
                val id = this.summary.id
                val viewModel = this.viewModel
                // Persist the change, then close the sheet with the updated summary
                viewModel.updateActivityType(id, type)
                DismissSheetAction(coroutineScope, sheetState, onDismiss, 0).invoke()
                viewModel.viewModelScope.launch(block = CoroutineRunner(viewModel, summary, 9) as suspend CoroutineScope.() -> Unit)
            }
            1 -> {
                val description = value as String
                val summary = this.summary.copy(description = description)
                val id = this.summary.id
                val viewModel = this.viewModel
                viewModel.updateDescription(id, description)
                DismissSheetAction(coroutineScope, sheetState, onDismiss, 1).invoke()
                viewModel.viewModelScope.launch(block = CoroutineRunner(viewModel, summary, 9) as suspend CoroutineScope.() -> Unit)
            }
            else -> {
                val title = value as String
                val summary = this.summary.copy(title = title)
                val id = this.summary.id
                val viewModel = this.viewModel
                viewModel.updateTitle(id, title)
                DismissSheetAction(coroutineScope, sheetState, onDismiss, 2).invoke()
                viewModel.viewModelScope.launch(block = CoroutineRunner(viewModel, summary, 9) as suspend CoroutineScope.() -> Unit)
            }
        }
    }
}
