package ui.gesture

// Written from its caller, app/dashboard/DirectionalPanelLambda.kt, which calls the two panels in
// compiled form (changed flags and composer first).

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.hilt.navigation.compose.hiltViewModel
import app.flow.SettingsViewModel
import app.layout.params.DialLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.support.SpeedDistanceStats
import app.tracker.ui.TrackInfoPanel

/** The dashboard's two side panels; which one a side shows is chosen by the panel settings. */
object SidePanels {
    /** The recording's figures (TrackInfoPanel), which stay as they are. */
    @JvmStatic
    fun FixedPanel(changed: Int, composer: Composer, layoutParams: DialLayoutParams, side: SpeedometerLayoutType, enabled: Boolean) {
        val composer = composer.startRestartGroup(-1526120513)
        composed(composer) { TrackInfoPanel(scale = LocalDensity.current.density, viewModel = hiltViewModel(), settingsViewModel = hiltViewModel()) }
        composer.endRestartGroup()?.updateScope { c, _ -> FixedPanel(changed or 1, c, layoutParams, side, enabled) }
    }

    /**
     * The stats row (duration, distance, max and average speed in the units set), on the panel's
     * side; collapsed, it shows nothing.
     */
    @JvmStatic
    fun ExpandablePanel(changed: Int, composer: Composer, layoutParams: DialLayoutParams, side: SpeedometerLayoutType, expanded: Boolean) {
        val composer = composer.startRestartGroup(1133495627)
        composed(composer) { StatsPanel(layoutParams, side, expanded) }
        composer.endRestartGroup()?.updateScope { c, _ -> ExpandablePanel(changed or 1, c, layoutParams, side, expanded) }
    }
}

@Composable
private fun StatsPanel(layoutParams: DialLayoutParams, side: SpeedometerLayoutType, expanded: Boolean, settings: SettingsViewModel = hiltViewModel()) {
    val speedUnit = settings.speedUnit.collectAsState().value
    val distanceUnit = settings.distanceUnit.collectAsState().value
    Box(Modifier.fillMaxWidth(), contentAlignment = if (side == SpeedometerLayoutType.RIGHT) Alignment.TopEnd else Alignment.TopStart) {
        SpeedDistanceStats(layoutParams = layoutParams, hideStats = !expanded, speedUnit = speedUnit, distanceUnit = distanceUnit)
    }
}

/** Calls a composable from compiled-form code through a composable lambda (see the GUIDE). */
@Suppress("UNCHECKED_CAST")
private fun <T> composed(composer: Composer, block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(composer, 0)
