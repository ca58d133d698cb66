/*
 * Handles a tracking button press by reading CurrentTrackData from stateFlow and taking one of
 * three paths. When tracking is not allowed, it starts tracking and launches DismissSuspendLambda
 * on scope with the sheet state and fallback. When allowed and idle, it resumes recording, but
 * only if the data manager's own track state also allows it. When allowed and recording or paused,
 * it sets the data manager's state to SAVING and launches SaveJourneyTask on the tracker's
 * viewModelScope, which stops the data manager when it finishes.
 */
package app.dashboard

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import app.flow.SettingsViewModel
import app.journey4.JourneyViewModel
import app.journeys.SaveJourneyTask
import androidx.compose.runtime.State
import app.tracking.CurrentTrackData
import app.tracking.RecordState
import app.ui.modalsheet.DismissSuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import luo.gpstracker.defaults.types.ActivityType
import track.ui.TrackViewModel

/**
 * Toggles tracking from the UI button. When tracking is inactive it is started and
 * [DismissSuspendLambda] is launched on [scope]. When recording or paused, the track is
 * marked as saving and the journey is saved on the [tracker]'s scope.
 */
@OptIn(ExperimentalMaterial3Api::class)
class TrackingToggleAction(
    private val recorder: TrackViewModel,
    private val tracker: JourneyViewModel,
    private val appContext: Context,
    private val activityRepo: SettingsViewModel,
    private val scope: CoroutineScope,
    private val stateFlow: State<*>,
    private val preferences: SheetState,
    private val fallback: () -> Unit
) : () -> Any? {

    override fun invoke(): Any? {
        val viewModel = recorder
        val dataManager = viewModel.dataManager
        if ((stateFlow.value as CurrentTrackData).isAllowed) {
            val currentState = (stateFlow.value as CurrentTrackData).recordState
            val recording = RecordState.RECORDING
            // Any other allowed state, such as SAVING, comes here and only IDLE leads to a resume,
            // so presses during a save do nothing.
            if (currentState != recording && (stateFlow.value as CurrentTrackData).recordState != RecordState.PAUSED) {
                if ((stateFlow.value as CurrentTrackData).recordState == RecordState.IDLE
                    && (dataManager.trackState.value as CurrentTrackData).isAllowed
                ) {
                    dataManager.resumeRecording()
                }
            } else {
                // The SAVING write checks the data manager's own state again and replaces it with
                // a copy, so it happens only while that state is still allowed and recording or
                // paused.
                val trackState = dataManager.trackState
                val latest = trackState.value as CurrentTrackData
                if (latest.isAllowed) {
                    val latestState = latest.recordState
                    if (latestState == recording || latestState == RecordState.PAUSED) {
                        trackState.value = latest.copy(recordState = RecordState.SAVING)
                    }
                }

                // The snapshot is a copy taken from stateFlow, so replacing the state value later
                // does not change what SaveJourneyTask receives.
                val snapshot = (stateFlow.value as CurrentTrackData).copy()
                val trackPoints = dataManager.trackPoints
                val latLngs = viewModel.latLngs.value as List<*>
                val activityType = activityRepo.activityType.value
                val onFinished = { dataManager.stop() }
                val onError = { _: Throwable -> }
                // The save runs on the tracker's viewModelScope, so it is cancelled together with
                // that view model rather than with the UI scope.
                tracker.viewModelScope.launch(
                    block = SaveJourneyTask(
                        snapshot,
                        trackPoints,
                        latLngs,
                        tracker,
                        appContext,
                        activityType,
                        onFinished,
                        onError,
                    )
                )
            }
        } else {
            dataManager.startTracking()
            scope.launch(block = DismissSuspendLambda(preferences, fallback, null, 1) as suspend CoroutineScope.() -> Unit)
        }
        return Unit
    }
}
