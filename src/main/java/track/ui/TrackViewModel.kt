package track.ui

import androidx.lifecycle.ViewModel
import app.tracking.TrackDataManager

/**
 * firstFlow and secondFlow map to the manager's fifthFlow and sixthFlow.
 */
internal class TrackViewModel(val trackDataManager: TrackDataManager) : ViewModel() {
    val firstFlow = trackDataManager.fifthFlow
    val secondFlow = trackDataManager.sixthFlow
}
