/*
 * Passes four TrackDataManager properties through unchanged, so the UI can read the track snapshot
 * and the current, fix and coarse locations from one view model.
 */
package track.ui

import androidx.lifecycle.ViewModel
import app.tracking.TrackDataManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TrackFlowsViewModel @Inject constructor(trackDataManager: TrackDataManager) : ViewModel() {
    val trackState = trackDataManager.snapshot
    val location = trackDataManager.currentLocation
    val fixLocation = trackDataManager.fixLocation
    val coarseLocation = trackDataManager.coarseLocation
}
