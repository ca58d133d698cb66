package app.maps

import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.flow.SettingsViewModel
import app.functions.DispatchingLambda
import app.permission.DisposableEffectLambda
import app.permission.FloatingSpeedContent
import app.permission.OverlayToggleAction
import app.ui2.ComposeLambdaHolder
import kotlinx.coroutines.CoroutineScope
import luo.gpstracker.R
import track.ui.TrackViewModel

/**
 * Written from its parts: back on the home asks before leaving (title ComposeLambdaHolder kind 5,
 * text FloatingSpeedContent with the floating speed switch while the overlay permission is held,
 * which ResumeStateObserver re-reads on each resume). Leaving with the switch on starts the
 * floating window (OverlayToggleAction through DispatchingLambda 19); with it off, the recording
 * stops (DispatchingLambda 16) and so does LocationService. Opening the app stops the window
 * (MapServiceCoroutine variant 0).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ExitDialog(settingsViewModel: SettingsViewModel = hiltViewModel(), trackViewModel: TrackViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    LaunchedEffect(Unit, block = MapServiceCoroutine(context, null, 0) as suspend CoroutineScope.() -> Unit)
    val overlayGranted = remember { mutableStateOf<Any?>(Settings.canDrawOverlays(context)) }
    val resumed = remember { mutableStateOf<Any?>(false) }
    val owner = LocalLifecycleOwner.current
    DisposableEffect(owner, effect = DisposableEffectLambda(owner, context, overlayGranted, resumed, 0))
    val show = remember { mutableStateOf(false) }
    BackHandler { show.value = true }
    if (!show.value) return
    val floatingSpeed = settingsViewModel.overlaySpeedEnabled.collectAsState().value
    val granted = overlayGranted.value == true
    AlertDialog(
        onDismissRequest = { show.value = false },
        confirmButton = {
            TextButton({
                show.value = false
                if (!(granted && floatingSpeed)) DispatchingLambda(16, trackViewModel, null).invoke()
                DispatchingLambda(19, OverlayToggleAction(granted && floatingSpeed, context, activity), null).invoke()
            }) { Text(stringResource(R.string.confirm)) }
        },
        dismissButton = { TextButton({ show.value = false }) { Text(stringResource(R.string.cancel)) } },
        title = composableLambda(currentComposer, 1520375452, true, ComposeLambdaHolder(5)) as @Composable () -> Unit,
        text = {
            FloatingSpeedContent(granted, floatingSpeed) { settingsViewModel.setOverlaySpeedEnabled(it) }.invoke(currentComposer, 0)
        },
    )
}
