/*
 * Composable functions that build a speedometer screen from saved settings and live position data.
 * SpeedometerPanel collects its settings as Compose State, wraps them in a remembered content
 * lambda and passes their current values to EvSpeedometer. EvSpeedometer packs its inputs into
 * composable lambdas that CompassLayout places. EvSpeedometerWithViewModel takes the speed and
 * heading that LiveFix supplies and passes them, with the display options, to
 * SpeedometerWithSpeedLimitAndAltitude. That function builds one remembered lambda for
 * SpeedometerGauge.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.hilt.navigation.compose.hiltViewModel
import app.activity.AltitudeUnit
import app.activity.AngleRange
import app.activity.ColorScheme
import app.activity.SpeedUnit
import app.compose.ComposeLambda
import app.flow.SettingsViewModel
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.SpeedometerLayoutType
import track.ui.TrackFlowsViewModel
import ui.gesture.SpeedometerComposables.CompassLayout
import ui.gesture.SpeedometerComposables.LiveFix
import ui.gesture.SpeedometerComposables.SpeedometerGauge

/**
 * Gives CompassLayout four slot lambdas and three of its own flags, and passes the layout params
 * and layout type to both the slots and the layout.
 */
@Composable
fun EvSpeedometer(
    modifier: Modifier = Modifier,
    evSpeedometerLayoutParams: EvSpeedometerLayoutParams,
    content: ComposableLambda,
    enabledA: Boolean,
    enabledB: Boolean,
    enabledC: Boolean,
    speedUnit: SpeedUnit,
    speedometerRange: AngleRange,
    layoutType: SpeedometerLayoutType,
    enabledD: Boolean
) {
    val evSpeedometerLayoutParamsValue = evSpeedometerLayoutParams
    val speedUnitValue = speedUnit
    val rangeOptionValue = speedometerRange
    val layoutTypeValue = layoutType
    // ScreenLambda is created again on each recomposition and is not remembered, so it always
    // holds the current params, unit, range and layout type.
    val appScreenLambda =
        ScreenLambda(evSpeedometerLayoutParamsValue, speedUnitValue, rangeOptionValue, layoutTypeValue)
    val evSpeedometerLayoutParamsValue2 = evSpeedometerLayoutParams
    val layoutTypeValue2 = layoutType
    val titledIcon = ComposeLambda(1, evSpeedometerLayoutParamsValue2, layoutTypeValue2)
    // ContentLambda is in the left-out copy of Compose's own lambda holders; the slot holds the content.
    val content = rememberComposableLambda(-1589403510, true, content)
    // Each slot wraps a lambda and calls it with the current composer and a changed mask of 0.
    // That mask tells the callee nothing about which inputs changed, so the callee compares them
    // itself. The third slot is the shared top-level lambdaOne, not a per-call lambda.
    CompassLayout(
        evSpeedometerLayoutParams,
        { appScreenLambda(currentComposer, 0) },
        lambdaOne,
        { titledIcon(currentComposer, 0) },
        { content(currentComposer, 0) },
        enabledA,
        enabledB,
        layoutType,
        enabledC
    )
}

/**
 * Builds one remembered slot lambda from the range, layout type, time and enabledE, and passes the
 * other inputs straight to SpeedometerGauge.
 */
@Composable
fun SpeedometerWithSpeedLimitAndAltitude(
    modifier: Modifier,
    evSpeedometerLayoutParams: EvSpeedometerLayoutParams,
    enabledA: Boolean,
    enabledB: Boolean,
    latitude: Double,
    longitude: Double,
    enabledC: Boolean,
    enabledD: Boolean,
    speedUnit: SpeedUnit,
    speedometerRange: AngleRange,
    speedLimit: Double,
    speedLimitSignType: ColorScheme,
    altitudeUnit: AltitudeUnit,
    layoutType: SpeedometerLayoutType,
    timeMillis: Long,
    enabledE: Boolean
) {
    // rememberComposableLambda keeps the same lambda instance at this call site across
    // recompositions and, because tracking is on, updates the block it wraps. Callers therefore
    // keep a stable reference while the content stays current.
    val appScreenLambda = rememberComposableLambda(
        -716431850, true, SliderLambda(evSpeedometerLayoutParams, speedometerRange, layoutType, timeMillis, enabledE, 0)
    )
    // The slot lambda passes on the argument that SpeedometerGauge gives it as it.
    SpeedometerGauge(
        modifier,
        evSpeedometerLayoutParams,
        { appScreenLambda(it, currentComposer, 0) },
        latitude,
        longitude,
        enabledC,
        enabledD,
        enabledB,
        speedUnit,
        speedLimit,
        speedLimitSignType,
        altitudeUnit,
        enabledA,
        layoutType
    )
}

/**
 * A top-level instance with tracking off is made once and shared by every composition that uses
 * it. It is not tied to any call site's remembered state.
 */
val lambdaOne = composableLambdaInstance(-1807064418, false, ComposeLambdaHolder(0))

/**
 * Differs from lambdaOne only in its key and in holder argument 1.
 */
val lambdaTwo = composableLambdaInstance(-1807064417, false, ComposeLambdaHolder(1))

/**
 * The flags are routed again on the way down. With enabledB = true and enabledD = false, the inner
 * call gets enabledB = false and enabledC = true.
 */
@Composable
fun EvSpeedometerWithViewModel(
    modifier: Modifier = Modifier,
    evSpeedometerLayoutParams: EvSpeedometerLayoutParams,
    enabledA: Boolean,
    enabledB: Boolean,
    enabledC: Boolean,
    speedUnit: SpeedUnit,
    speedometerRange: AngleRange,
    speedLimit: Double,
    speedLimitSignType: ColorScheme,
    altitudeUnit: AltitudeUnit,
    enabledD: Boolean,
    layoutType: SpeedometerLayoutType,
    timeMillis: Long,
    enabledE: Boolean,
    // The Hilt-backed view model of the current ViewModelStoreOwner.
    trackFlowsViewModel: TrackFlowsViewModel = hiltViewModel()
) {
    // The live fix's speed, and the compass heading where the gauge shows it (enabledC, passed on
    // as enabledD). Each new fix recomposes this function.
    LiveFix(trackFlowsViewModel, enabledC) { speed, heading ->
    SpeedometerWithSpeedLimitAndAltitude(
        modifier = modifier,
        evSpeedometerLayoutParams = evSpeedometerLayoutParams,
        enabledA = enabledA,
        enabledB = enabledD,
        latitude = speed,
        longitude = heading,
        enabledC = enabledB,
        enabledD = enabledC,
        speedUnit = speedUnit,
        speedometerRange = speedometerRange,
        speedLimit = speedLimit,
        speedLimitSignType = speedLimitSignType,
        altitudeUnit = altitudeUnit,
        layoutType = layoutType,
        timeMillis = timeMillis,
        enabledE = enabledE
    )
    }
}

@Composable
fun SpeedometerPanel(
    modifier: Modifier = Modifier,
    evSpeedometerLayoutParams: EvSpeedometerLayoutParams,
    enabledC: Boolean,
    layoutType: SpeedometerLayoutType,
    // The Hilt-backed view model of the current ViewModelStoreOwner.
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    // Collect states from the ViewModel. Each state holds the setting that MapLayerAction reads at
    // its place, as in the sport panel (the names are older): the speed limit warning, traffic,
    // unit, range, altitude, compass, limit, sign, altitude unit, EV colour and hide-speed flag.
    val showAccuracyState = settingsViewModel.isShowSpeedLimitWarning.collectAsState()
    // Reading each State's value in this function subscribes it. Any change to one of these flows
    // recomposes SpeedometerPanel.
    val showSpeedState = settingsViewModel.mapTraffic.collectAsState()
    val speedUnitState = settingsViewModel.speedUnit.collectAsState()
    val rangeOptionState = settingsViewModel.rangeOption.collectAsState()
    val showAltitudeState = settingsViewModel.isShowAltitude.collectAsState()
    val useMetricState = settingsViewModel.isShowCompass.collectAsState()
    val maxZoomState = settingsViewModel.speedLimitValue.collectAsState()
    val colorSchemeState = settingsViewModel.speedLimitType.collectAsState()
    val lengthUnitState = settingsViewModel.lengthUnit.collectAsState()
    // The State holders, not just their values, go into MapLayerAction, so the content lambda
    // reads each setting when it runs.
    val delayState = settingsViewModel.evSpeedometerColor.collectAsState()
    val autoStartState = settingsViewModel.hideSpeedValue.collectAsState()
    // The Box fills the space it is given and centres the speedometer in it. Only this Box uses
    // the caller's modifier.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The flags and units are current snapshots here. The mapTraffic setting becomes enabledB,
        // and the hide-speed setting becomes enabledD.
        EvSpeedometer(
            evSpeedometerLayoutParams = evSpeedometerLayoutParams,
            content = rememberComposableLambda(
                -1150356238, true,
                MapLayerAction(
                    evSpeedometerLayoutParams,
                    enabledC,
                    layoutType,
                    showAccuracyState,
                    showAltitudeState,
                    useMetricState,
                    speedUnitState,
                    rangeOptionState,
                    maxZoomState,
                    colorSchemeState,
                    lengthUnitState,
                    delayState,
                    autoStartState,
                    0
                )
            ),
            enabledA = showAccuracyState.value,
            enabledB = showSpeedState.value,
            enabledC = enabledC,
            speedUnit = speedUnitState.value,
            speedometerRange = rangeOptionState.value,
            layoutType = layoutType,
            enabledD = autoStartState.value
        )
    }
}
