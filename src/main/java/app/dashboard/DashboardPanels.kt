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
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.sp
import app.fonts.CustomFont
import app.layout.params.EvSpeedometerLayoutParams
import app.support.AppHelpers
import androidx.compose.foundation.layout.BoxWithConstraints
import app.layout.params.DialLayoutParams
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.flow.SettingsViewModel
import app.layout.params.SpeedometerLayoutType
import app.tracking.CurrentTrackData
import app.tracking.RecordState
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt
import luo.gpstracker.R
import app.journey4.JourneyViewModel
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import track.ui.TrackFlowsViewModel
import track.ui.TrackViewModel

// The dashboard's parts that app/dashboard/DashboardKt.kt calls, written from their calls.

/**
 * The button that opens the record controls (or asks for the location permission first); its
 * content is the first commit's icon and label row.
 */
@Composable
fun MapButton(onMapClick: () -> Unit) {
    FilledTonalButton(onClick = onMapClick) {
        val density = LocalDensity.current
        AppHelpers.ColoredIconWithLabel(
            null, R.drawable.ic_radio_button_checked_24px, stringResource(R.string.record),
            with(density) { 24.dp.toPx() }, with(density) { 16.sp.toPx() }, CustomFont.HELVETICA_NEUE_BOLD,
            MaterialTheme.colorScheme.error.value.toLong(), MaterialTheme.colorScheme.onBackground.value.toLong(),
            currentComposer, 0,
        )
    }
}

/** The battery level, while the dashboard is shown: the first commit's gauge in a 72 dp square on the right. */
@Composable
fun TopEndIndicator(density: Density, context: Context) {
    val params = remember(density) { EvSpeedometerLayoutParams(with(density) { 72.dp.toPx() }, 1f) }
    AppHelpers.BatteryLevelGauge(null, params, SpeedometerLayoutType.RIGHT, null, currentComposer, 0)
}

/**
 * A side panel of the dashboard, written from DashboardKt's calls: the first commit's
 * DirectionalPanelLambda shows the expandable stats panel where [panel] is RIGHT, else the fixed
 * figures, handed the slot's width as its layout parameters; no setting collapses the stats.
 */
@Composable
fun InfoPanel(panel: SpeedometerLayoutType, isLandscape: Boolean, otherPanel: SpeedometerLayoutType) {
    val content = remember(panel, isLandscape, otherPanel) { DirectionalPanelLambda(panel, isLandscape, otherPanel, 0) }
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        val width = constraints.maxWidth.toFloat()
        val layoutParams = remember(width) { DialLayoutParams { width } }
        content(layoutParams, true, currentComposer, 0)
    }
}

/** The accuracy of the last fix. */
@Composable
fun BottomIndicator(density: Density, flows: TrackFlowsViewModel = hiltViewModel()) {
    val location = flows.location.collectAsState().value
    if (location != null && location.hasAccuracy()) Text("±%.0f m".format(location.accuracy))
}

/**
 * MainScreenContent's start/stop click, written from its call with TrackingToggleAction's
 * arguments: the first commit's record button (start allows recording and closes the sheet, stop
 * marks the recording SAVING and saves it as a journey, then clears it); a start, which the sheet
 * offers only with the location permission, first runs LocationToggleAction's granted case, which
 * starts LocationService.
 */
@OptIn(ExperimentalMaterial3Api::class)
class PrimaryButtonClick(
    private val viewModel: TrackViewModel,
    private val journeyViewModel: JourneyViewModel,
    private val context: Context,
    private val settingsViewModel: SettingsViewModel,
    private val scope: CoroutineScope,
    private val listState: State<*>,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (!(listState.value as CurrentTrackData).isAllowed) LocationToggleAction(viewModel, context, 0).invoke()
        TrackingToggleAction(viewModel, journeyViewModel, context.applicationContext, settingsViewModel, scope, listState, sheetState, onDismiss).invoke()
    }
}

/** MainScreenContent's icon button content, written from its use. */
object MainScreenLambdas {
    val iconContent: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
}
