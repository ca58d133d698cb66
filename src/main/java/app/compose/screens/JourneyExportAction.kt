package app.compose.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import app.historydetail.JourneyData
import app.historydetail.ShareJob
import app.historydetail.TrackInfoViewModel
import luo.gpstracker.db.entity.JourneySummary

class JourneyExportAction(
    private val summary: JourneySummary?,
    private val details: JourneyData?,
    private val viewModel: TrackInfoViewModel,
    private val context: Context,
    private val loadingState: MutableState<Boolean>,
    private val index: Int
) : () -> Any {

    override fun invoke(): Any {
        // Loading is cleared first, even when summary or details is null and no share job starts.
        loadingState.value = false
        if (summary != null && details != null) {
            val units = viewModel.units.value
            // Index 0 gives the job mode 1, and any other index gives mode 0.
            fi.e0_2.A(
                androidx.lifecycle.x0_2.h(viewModel),
                null, null,
                ShareJob(viewModel, context, summary, details, units, null, if (index == 0) 1 else 0),
                3
            )
        }
        return Unit
    }
}
