/*
 * Clears loadingState first, even when nothing is launched. Only when summary and details are both
 * non-null does it read the view model's current units and launch a ShareJob in viewModelScope,
 * passing 1 for index 0 and 0 otherwise.
 */
package app.compose.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.historydetail.TrackInfoData as JourneyData
import app.historydetail.ShareJob
import app.historydetail.TrackInfoViewModel
import kotlinx.coroutines.launch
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
        loadingState.value = false
        if (summary != null && details != null) {
            // Units are read before the launch, so the job uses the value from the moment of the
            // call.
            val units = viewModel.units.value
            viewModel.viewModelScope.launch {
                ShareJob(viewModel, context, summary, details, units, if (index == 0) 1 else 0)()
            }
        }
        return Unit
    }
}
