package gauge

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import app.activity.LocationSource
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.GpsTrackerLayoutParams
import app.layout.params.SportLayoutParams
import app.layout.params.SpeedViewGpsLayoutParams
import app.layout.params.SpeedometerLayoutType
import ui.gesture.GaugeEditor
import ui.gesture.SpeedometerComposables

// SpeedometerScaffold and SpeedometerLayout are written from their caller, app/dashboard/DashboardKt.kt.

/**
 * Fills the screen and lays the dashboard out for [isLandscape].
 */
@Composable
fun SpeedometerScaffold(
    modifier: Modifier?,
    content: @Composable (Boolean) -> Unit,
    isLandscape: Boolean,
    speedometerType: LocationSource,
) {
    Box((modifier ?: Modifier).fillMaxSize()) {
        content(isLandscape)
    }
}

/**
 * The gauge of [speedometerType] at the live speed, with the two side panels beside it (below it
 * in portrait), the indicators at the top and bottom and the map button.
 */
@Composable
fun SpeedometerLayout(
    modifier: Modifier?,
    leftPanel: @Composable () -> Unit,
    rightPanel: @Composable () -> Unit,
    mapButton: @Composable () -> Unit,
    topStartIndicator: @Composable () -> Unit,
    topEndIndicator: @Composable () -> Unit,
    bottomIndicator: @Composable () -> Unit,
    onSpeedometerClick: () -> Unit,
    onBatteryClick: () -> Unit,
    isLandscape: Boolean,
    speedometerType: LocationSource,
    layoutType: SpeedometerLayoutType,
    gaugeModifier: Modifier?,
    panelModifier: Modifier?,
) {
    Column((modifier ?: Modifier).fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(Modifier.fillMaxWidth()) {
            Box(Modifier.weight(1f)) { topStartIndicator() }
            Box(Modifier.weight(1f).clickable(onClick = onBatteryClick), contentAlignment = Alignment.CenterEnd) { topEndIndicator() }
        }
        val gauge: @Composable (Modifier) -> Unit = { m ->
            // A tap also opens the gauge layout editor, which sizes and moves the gauge.
            GaugeEditor(gaugeModifier ?: m, onSpeedometerClick, gauge = { LiveGauge(speedometerType) })
        }
        if (isLandscape) {
            Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.weight(1f)) { leftPanel() }
                gauge(Modifier.weight(1.5f))
                Box(Modifier.weight(1f)) { rightPanel() }
            }
        } else {
            gauge(Modifier.fillMaxWidth().aspectRatio(1f))
            Row((panelModifier ?: Modifier).fillMaxWidth().weight(1f)) {
                Box(Modifier.weight(1f)) { leftPanel() }
                Box(Modifier.weight(1f)) { rightPanel() }
            }
        }
        mapButton()
        bottomIndicator()
    }
}

/** The gauge of [type] at the last fix's speed, in the chosen unit and range. */
@Composable
private fun LiveGauge(type: LocationSource) {
    BoxWithConstraints(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        val px = with(LocalDensity.current) { minOf(maxWidth, maxHeight).toPx() }
        // The first commit's panel of the type; it reads the fix and its settings itself.
        val params = remember(type, px) {
            when (type) {
                LocationSource.GPS_TRACKER -> GpsTrackerLayoutParams(px)
                LocationSource.SPORT_SPEEDOMETER -> SportLayoutParams(px)
                LocationSource.EV_SPEEDOMETER -> EvSpeedometerLayoutParams(px, 1.0f)
                LocationSource.SPEED_VIEW_GPS -> SpeedViewGpsLayoutParams(px)
            }
        }
        SpeedometerComposables.SpeedometerDispatch(params, SpeedometerLayoutType.DOWN, false)
    }
}
