@file:JvmName("DashboardKt")

package app.dashboard

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import gauge.SpeedometerLayout
import gauge.SpeedometerScaffold
import luo.gpstracker.R
import app.dispatch.LocationPermissionRequest
import records.RecordsViewModel
import app.ui.modalsheet.modalBottomSheet
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.SheetState
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import app.activity.LocationSource
import app.layout.params.SpeedometerLayoutType
import app.tracking.RecordState
import app.flow.SettingsViewModel
import track.ui.TrackViewModel
import app.support.elapsedTimeTextPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

/**
 * Screen content: hosts the speedometer, the location permission request and the recording controls sheet.
 */
@Composable
fun MapScreen(onBackClick: () -> Unit, startupData: TrackViewModel = hiltViewModel()) {
    // Plain remember, not rememberSaveable: both flags reset to false when the activity is
    // recreated, for example on rotation.
    val showPermissionRequest = remember { mutableStateOf(false) }
    val showSheet = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.systemBars)
            .pointerInput(Unit) {
                // Keyed on Unit, so the detector is installed once and not restarted on
                // recomposition; hasLocationPermission is read at each long press.
                detectTapGestures(onLongPress = {
                    // Without location permission, ask for it instead of opening the controls
                    if (startupData.hasLocationPermission) showSheet.value = true
                    else showPermissionRequest.value = true
                })
            }
    ) {
        val context = LocalContext.current
        // With the permission already held, LocationService starts with the dashboard (the
        // permission's granted case), so the gauge follows the fixes before any recording.
        LaunchedEffect(Unit) { if (startupData.hasLocationPermission) LocationToggleAction(startupData, context, 0).invoke() }
        LocationPermissionRequest(
            showPermissionRequest.value,
            { startupData.requestLocationPermission(context) },
            { startupData.openLocationSettings(context) },
            currentComposer, 0,
        )
        RecordControlSheet(showSheet.value, { showSheet.value = false }, onBackClick)
        SpeedometerSection({
            // The map button goes through the same permission check as the long press, so both
            // open either the controls sheet or the permission request.
            if (startupData.hasLocationPermission) showSheet.value = true
            else showPermissionRequest.value = true
        })
        HoldToStop(Modifier.align(Alignment.BottomEnd).padding(16.dp))
    }
}

/**
 * Speedometer layout with its side panels, map button and indicators.
 */
@Composable
fun DashboardContent(
    onMapClick: () -> Unit,
    onBatteryClick: () -> Unit,
    onSpeedometerClick: () -> Unit,
    isLandscape: Boolean,
    speedometerType: LocationSource,
    leftPanel: SpeedometerLayoutType,
    rightPanel: SpeedometerLayoutType,
) {
    val density = LocalDensity.current
    val context = LocalContext.current
    SpeedometerLayout(
        null,
        { InfoPanel(leftPanel, isLandscape, rightPanel) },
        { InfoPanel(rightPanel, isLandscape, leftPanel) },
        { MapButton(onMapClick) },
        { elapsedTimeTextPadding(Modifier.padding(8.dp), 48f * density.density) },
        { TopEndIndicator(density, context) },
        { BottomIndicator(density) },
        { onSpeedometerClick() },
        { onBatteryClick() },
        isLandscape,
        speedometerType,
        leftPanel,
        null,
        null,
    )
}

/**
 * Speedometer scaffold driven by the user's display settings.
 */
@Composable
fun SpeedometerSection(onMapClick: () -> Unit, settingsViewModel: SettingsViewModel = hiltViewModel()) {
    val isLandscape = settingsViewModel.isLandscape.collectAsState()
    val speedometerType = settingsViewModel.speedometerType.collectAsState()
    val leftPanel = settingsViewModel.leftPanel.collectAsState()
    val rightPanel = settingsViewModel.rightPanel.collectAsState()
    SpeedometerScaffold(
        null,
        { landscape: Boolean ->
            DashboardContent(
                onMapClick,
                { settingsViewModel.onBatteryClick() },
                { settingsViewModel.onSpeedometerClick() },
                landscape,
                speedometerType.value,
                leftPanel.value,
                rightPanel.value,
            )
        },
        isLandscape.value,
        speedometerType.value,
    )
}

/**
 * Entry point of the dashboard.
 */
@Composable
fun MapScreenDefault(onBackClick: () -> Unit) {
    MapScreen(onBackClick)
}

/**
 * Bottom sheet with the start/stop and pause/resume recording controls.
 */
@OptIn(ExperimentalMaterial3Api::class, InternalComposeApi::class)
@Composable
fun RecordControlSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    onBackClick: () -> Unit,
    recordViewModel: TrackViewModel = hiltViewModel(),
    recordsViewModel: RecordsViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel(),
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The State object itself is passed to MainScreenContent, so the controls read the latest status
    // instead of a copy taken here.
    val status = recordViewModel.firstFlow.collectAsState()
    // Controls are locked while a track is being saved
    val canToggle = status.value.recordState != RecordState.SAVING
    // The label follows isAllowed rather than recordState, so it can disagree with canToggle while a
    // track is saving.
    val startStopLabel = if (status.value.isAllowed) {
        stringResource(R.string.stop)
    } else {
        stringResource(R.string.start)
    }
    // False in every other state, including SAVING, so pause and resume count as active only once
    // a recording exists.
    val isActive = status.value.recordState == RecordState.RECORDING || status.value.recordState == RecordState.PAUSED
    // Shows "pause" in every state except PAUSED, including when nothing is recording.
    val pauseResumeLabel = if (status.value.recordState == RecordState.PAUSED) {
        stringResource(R.string.resume)
    } else {
        stringResource(R.string.pause)
    }
    // The controls are the content of the app's modal sheet, which hands them its sheet state (the
    // compiler makes the lambda a ComposableLambda).
    // The controls are the first commit's MainScreenContent, the content of the app's modal sheet,
    // which hands it its sheet state.
    val controls = composableLambda(
        currentComposer, 1263717466, true,
        MainScreenContent(
            onBackClick,
            scope,
            onDismiss,
            status,
            recordViewModel,
            recordsViewModel,
            context,
            settingsViewModel,
            canToggle,
            isActive,
            startStopLabel,
            pauseResumeLabel,
        ),
    )
    modalBottomSheet(
        visible,
        onDismiss,
        false,
        Alignment.TopEnd,
        false,
        BottomSheetDefaults.ExpandedShape,
        true,
        false,
        ModalBottomSheetDefaults.properties,
        0L,
        { BottomSheetDefaults.DragHandle() },
        controls,
        currentComposer,
        0,
        0,
        0x200,
    )
}
