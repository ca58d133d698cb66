package track.ui

import androidx.lifecycle.ViewModel
import app.tracking.TrackDataManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * firstFlow and latLngs are the manager's recording and its saved positions.
 */
@HiltViewModel
internal class TrackViewModel @Inject constructor(val dataManager: TrackDataManager) : ViewModel() {
    val firstFlow = dataManager.trackState
    val latLngs = dataManager.latLngs
}
