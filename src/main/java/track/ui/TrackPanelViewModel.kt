package track.ui

import androidx.lifecycle.ViewModel
import app.tracking.TrackDataManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The recorded track's points for the map of the track panel (app/editor MapSheetScreen). */
@HiltViewModel
class TrackPanelViewModel @Inject constructor(dataManager: TrackDataManager) : ViewModel() {
    val trackPoints = dataManager.latLngs
}
