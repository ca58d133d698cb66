package app.dashboard

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.broadcast.BatteryViewModel
import app.flow.SettingsViewModel
import app.layout.params.SpeedometerLayoutType
import app.tracking.CurrentTrackData
import app.tracking.RecordState
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt
import luo.gpstracker.R
import records.RecordsViewModel
import track.ui.TrackFlowsViewModel
import track.ui.TrackViewModel

// The dashboard's parts that app/app/dashboard/DashboardKt.kt calls, written from their calls.

/** The button that opens the record controls (or asks for the location permission first). */
@Composable
fun MapButton(onMapClick: () -> Unit) {
    FilledTonalIconButton(onClick = onMapClick) {
        Icon(Icons.Filled.LocationOn, stringResource(R.string.record))
    }
}

/** The battery level, while the dashboard is shown. */
@Composable
fun TopEndIndicator(density: Density, context: Context, viewModel: BatteryViewModel = hiltViewModel()) {
    DisposableEffect(viewModel) {
        viewModel.startMonitoring()
        onDispose { viewModel.stopMonitoring() }
    }
    val level = viewModel.batteryLevel.collectAsState().value
    Text("${(level * 100).roundToInt()}%", Modifier.padding(8.dp))
}

/** The accuracy of the last fix. */
@Composable
fun BottomIndicator(density: Density, flows: TrackFlowsViewModel = hiltViewModel()) {
    val location = flows.location.collectAsState().value
    if (location != null && location.hasAccuracy()) Text("±%.0f m".format(location.accuracy))
}

/**
 * Start or stop, and pause or resume. Start or stop is the first commit's record button
 * (TrackingToggleAction: start allows recording and closes the sheet, stop marks the recording
 * SAVING and saves it as a journey, then clears it); a start, which the sheet offers only with the
 * location permission, also runs LocationToggleAction's granted case, which starts LocationService.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecordControls(
    onBackClick: () -> Unit,
    scope: CoroutineScope,
    onDismiss: () -> Unit,
    status: State<CurrentTrackData>,
    recordViewModel: TrackViewModel,
    recordsViewModel: RecordsViewModel,
    context: Context,
    settingsViewModel: SettingsViewModel,
    canToggle: Boolean,
    isActive: Boolean,
    startStopLabel: String,
    pauseResumeLabel: String,
    sheetState: SheetState,
) {
    val dataManager = recordViewModel.dataManager
    Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        Button(
            onClick = {
                if (!status.value.isAllowed) LocationToggleAction(recordViewModel, context, 0).invoke()
                TrackingToggleAction(
                    recordViewModel, recordsViewModel, context.applicationContext, settingsViewModel, scope, status,
                    sheetState, onDismiss,
                ).invoke()
            },
            modifier = Modifier.weight(1f),
            enabled = canToggle,
        ) { Text(startStopLabel) }
        Button(
            onClick = {
                val current = dataManager.trackState.value
                dataManager.trackState.value = current.copy(
                    recordState = if (current.recordState == RecordState.PAUSED) RecordState.RECORDING else RecordState.PAUSED,
                )
            },
            modifier = Modifier.weight(1f),
            enabled = canToggle && isActive,
        ) { Text(pauseResumeLabel) }
    }
}
