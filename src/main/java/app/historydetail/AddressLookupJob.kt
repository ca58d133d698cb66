/*
 * Fills the start and end address states for a journey's detail view. A point whose address is
 * already stored on the summary is shown at once. A point without one starts a location lookup
 * through ComposeUtils, with an AddressCallback that carries the state, view model, summary and
 * point index.
 */
package app.historydetail

import android.content.Context
import androidx.compose.runtime.MutableState
import app.journey4.JourneyViewModel
import app.util.ComposeUtils
import luo.gpstracker.db.entity.JourneySummary

class AddressLookupJob(
    val summary: JourneySummary,
    val context: Context,
    val startLat: Double,
    val startLng: Double,
    val startAddress: MutableState<String>,
    val endLat: Double,
    val endLng: Double,
    val endAddress: MutableState<String>,
    val viewModel: JourneyViewModel
) {
    suspend operator fun invoke() {
        val existingStart = summary.startAddress
        if (existingStart == null) {
            // 0 marks the start point, 1 the end point
            ComposeUtils.requestLocationUpdate(
                context, startLat, startLng,
                AddressCallback(startAddress, viewModel, summary, 0)
            )
        } else {
            startAddress.value = existingStart.fullAddress
        }
        val existingEnd = summary.endAddress
        // The test is the reverse of the start check but follows the same rule: use the stored
        // address first, and look it up only when it is null.
        if (existingEnd != null) {
            endAddress.value = existingEnd.fullAddress
        } else {
            ComposeUtils.requestLocationUpdate(
                context, endLat, endLng,
                AddressCallback(endAddress, viewModel, summary, 1)
            )
        }
    }
}
