package track.ui

import androidx.lifecycle.ViewModel
import app.tracking.TrackDataManager

/**
 * Exposes four of the manager's flows unchanged to the UI.
 */
internal class TrackFlowsViewModel(trackDataManager: TrackDataManager) : ViewModel() {
    val firstFlow = trackDataManager.firstFlow
    val secondFlow = trackDataManager.secondFlow
    val thirdFlow = trackDataManager.thirdFlow
    val fourthFlow = trackDataManager.fourthFlow
}
