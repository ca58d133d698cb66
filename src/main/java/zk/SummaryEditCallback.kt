package zk

import androidx.lifecycle.x0_2
import app.scheduling.b0_2
import app.scheduling.e0_2
import app.journey4.ActivityUpdate
import app.journey4.JourneyViewModel
import app.journey4.NamedEntryUpdate
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.defaults.types.ActivityType
import app.coroutine4.q6_2

/**
 * Confirm handler for a summary edit. caseIndex 0 takes an ActivityType; caseIndex 1 takes a
 * description String, and any other value takes a title String.
 */
class SummaryEditCallback(
    val summary: JourneySummary,
    val viewModel: JourneyViewModel,
    val coroutineScope: b0_2,
    val sheetState: q6_2,
    val onDismiss: uh.a_2,
    val caseIndex: Int
) : uh.c_2 {

    /**
     * A value of the wrong type for the caseIndex fails the cast. Each branch launches two
     * separate coroutines, so neither waits for the other.
     */
    override fun invoke(value: Any?): Any {
        when (caseIndex) {
            0 -> {
                val type = value as ActivityType
                val summary = this.summary.copy(activityType = type)
                // The update is addressed by the original id. The copied summary differs only in
                // the edited field.
                val id = this.summary.id
                val viewModel = this.viewModel
                // Persist the change, then close the sheet with the updated summary
                e0_2.A(x0_2.h(viewModel), null, null, ActivityUpdate(viewModel, id, type, null, 2), 3)
                e0_2.A(
                    coroutineScope,
                    null,
                    null,
                    SummarySaveAction(viewModel, summary, sheetState, onDismiss, null, 0),
                    3
                )
            }
            1 -> {
                val description = value as String
                val summary = this.summary.copy(description = description)
                val id = this.summary.id
                val viewModel = this.viewModel
                // NamedEntryUpdate index 0 writes the description and index 1 writes the title.
                e0_2.A(x0_2.h(viewModel), null, null, NamedEntryUpdate(viewModel, id, description, null, 0), 3)
                e0_2.A(
                    coroutineScope,
                    null,
                    null,
                    SummarySaveAction(viewModel, summary, sheetState, onDismiss, null, 1),
                    3
                )
            }
            else -> {
                val title = value as String
                val summary = this.summary.copy(title = title)
                val id = this.summary.id
                val viewModel = this.viewModel
                e0_2.A(x0_2.h(viewModel), null, null, NamedEntryUpdate(viewModel, id, title, null, 1), 3)
                e0_2.A(
                    coroutineScope,
                    null,
                    null,
                    SummarySaveAction(viewModel, summary, sheetState, onDismiss, null, 2),
                    3
                )
            }
        }
        return gh.b0_2.a
    }
}
