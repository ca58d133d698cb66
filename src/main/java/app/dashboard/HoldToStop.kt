package app.dashboard

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import app.flow.SettingsViewModel
import app.journey4.JourneyViewModel
import app.permission.PermissionUi
import app.tracking.RecordState
import track.ui.TrackViewModel

/**
 * While a recording runs or is paused, the press-and-hold control (ComposeLambdaHandler kind 0's
 * SwipeBar, 72 dp, theme colours): held for 2 s it stops the recording as the sheet's stop button
 * does (TrackingToggleAction), let go earlier it does nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HoldToStop(
    modifier: Modifier,
    recordViewModel: TrackViewModel = hiltViewModel(),
    journeyViewModel: JourneyViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel(),
) {
    val status = recordViewModel.firstFlow.collectAsState()
    val state = status.value.recordState
    if (state != RecordState.RECORDING && state != RecordState.PAUSED) return
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The stop path leaves the sheet state and the dismiss callback unused.
    val sheetState = rememberModalBottomSheetState()
    val stop = TrackingToggleAction(recordViewModel, journeyViewModel, context.applicationContext, settingsViewModel, scope, status, sheetState) {}
    PermissionUi.SwipeBar(modifier, 72f, 0L, 0L) { stop() }
}
