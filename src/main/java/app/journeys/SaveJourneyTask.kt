package app.journeys

import android.content.Context
import app.journey4.JourneyViewModel
import app.tracking.CurrentTrackData
import app.tracking.TrackPoint
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import luo.gpstracker.defaults.types.ActivityType

/**
 * Saves a finished recording as a journey, launched by the record button when the user stops:
 * JourneyViewModel.saveJourney checks for a duplicate, writes the journey and its track row through
 * the repository, then the track file. onFinished runs once that is done, onError with a
 * duplicate, a failed file write or any other failure the view model reports.
 */
class SaveJourneyTask(
    val snapshot: CurrentTrackData,
    val trackPoints: List<TrackPoint>,
    val latLngs: List<*>,
    val viewModel: JourneyViewModel,
    val context: Context,
    val activityType: ActivityType,
    val onFinished: () -> Unit,
    val onError: (Throwable) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.saveJourney(context, snapshot, trackPoints, latLngs as List<LatLng>, activityType, onFinished) {
                onError(IllegalStateException(it))
            }
        } catch (e: Exception) {
            onError(e)
        }
    }
}
