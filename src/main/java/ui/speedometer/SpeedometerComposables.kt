package ui.speedometer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.activity.AltitudeUnit
import app.activity.ColorScheme
import app.activity.AngleRange
import app.activity.SpeedUnit
import app.activity.TemperatureUnit
import app.flow.SettingsViewModel
import app.layout.params.SpeedometerLayoutType
import app.layout.params.SportLayoutParams
import app.ui2.ComposeLambdaHolder
import app.ui2.MapLayerAction
import app.ui2.SliderLambda
import track.ui.TrackFlowsViewModel
import ui.gesture.SpeedometerComposables.CompassLayout
import ui.gesture.SpeedometerComposables.LiveFix
import ui.gesture.SpeedometerComposables.SpeedometerGauge

/**
 * Static slot content shared by every [SportSpeedometer].
 */
// LambdaSwitch's kind 13 (in the R8-merged holder, which waits) is the same empty slot as
// ComposeLambdaHolder's kinds 22 and 23, which the GPS tracker panel uses.
val cachedLambda: ComposableLambda = composableLambdaInstance(-1430327228, false, ComposeLambdaHolder(22))

/**
 * Sport-style speedometer laid out by [CompassLayout].
 *
 * [content] is wrapped and handed to the layout as one of its slots. [modifier] is not applied.
 */
@Composable
fun SportSpeedometer(
    modifier: Modifier = Modifier,
    sportSpeedometerLayoutParameters: SportLayoutParams,
    content: ComposableLambda,
    showLabels: Boolean,
    showTraffic: Boolean,
    usePeakAltitude: Boolean,
    speedUnit: SpeedUnit,
    layoutType: SpeedometerLayoutType,
    showAltitudeTemperature: Boolean,
) {
    // The remembered lambda keeps one identity across recompositions while its block is replaced
    // with one capturing the current arguments, so CompassLayout is not handed a new lambda object
    // each time.
    val altSpeedComposable = rememberComposableLambda(2132464613, true, app.chart.ComposableLambda(sportSpeedometerLayoutParameters, speedUnit, layoutType, showAltitudeTemperature, 4))
    val altAlt = rememberComposableLambda(-698151773, true, SpeedometerParamsLambda(sportSpeedometerLayoutParameters, showLabels))
    // ContentLambda is in the left-out copy of Compose's own lambda holders; the slot holds the content.
    val altTempProvider = rememberComposableLambda(34023682, true, content)
    // Arguments are positional and the four slot lambdas share one type, so a swapped order still
    // compiles but puts content in the wrong slot. Keep this order matched to CompassLayout's
    // parameters.
    CompassLayout(sportSpeedometerLayoutParameters, { altSpeedComposable(currentComposer, 0) }, cachedLambda, { altAlt(currentComposer, 0) }, { altTempProvider(currentComposer, 0) }, showLabels, showTraffic, layoutType, usePeakAltitude)
}

/**
 * Speedometer gauge with range display, drawn by [SpeedometerGauge].
 */
@Composable
fun SpeedometerWithRange(
    modifier: Modifier,
    sportSpeedometerLayoutParameters: SportLayoutParams,
    showDigitalSpeedometerGauge: Boolean,
    showDigitalAltitudeView: Boolean,
    currentLatitude: Double,
    currentLongitude: Double,
    keepScreenOn: Boolean,
    resetZeroAltitudeOnTrack: Boolean,
    speedUnit: SpeedUnit,
    speedometerRange: AngleRange,
    speed240Angle: Double,
    speedLimitSignType: ColorScheme,
    altitudeUnit: AltitudeUnit,
    layoutType: SpeedometerLayoutType,
    maxLIFODepth: Long,
    showRange: Boolean,
) {
    val content = rememberComposableLambda(-1115081934, true, SliderLambda(sportSpeedometerLayoutParameters, maxLIFODepth, speedometerRange, layoutType, showRange))
    SpeedometerGauge(modifier, sportSpeedometerLayoutParameters, { content(it, currentComposer, 0) }, currentLatitude, currentLongitude, keepScreenOn, resetZeroAltitudeOnTrack, showDigitalAltitudeView, speedUnit, speed240Angle, speedLimitSignType, altitudeUnit, showDigitalSpeedometerGauge, layoutType)
}

/**
 * Speedometer with range display that obtains the location from the [TrackFlowsViewModel].
 *
 * Same as the other [SpeedometerWithRange] but takes the coordinates from the view model's track state.
 */
@Composable
fun SpeedometerWithRange(
    modifier: Modifier = Modifier,
    sportSpeedometerLayoutParameters: SportLayoutParams,
    showDigitalSpeedometerGauge: Boolean,
    keepScreenOn: Boolean,
    resetZeroAltitudeOnTrack: Boolean,
    speedUnit: SpeedUnit,
    speedometerRange: AngleRange,
    speed240Angle: Double,
    speedLimitSignType: ColorScheme,
    altitudeUnit: AltitudeUnit,
    showDigitalAltitudeView: Boolean,
    layoutType: SpeedometerLayoutType,
    maxLIFODepth: Long,
    showRange: Boolean,
    mv: TrackFlowsViewModel = hiltViewModel(),
) {
    // The live fix's speed, and the compass heading where the gauge shows it
    // (resetZeroAltitudeOnTrack is its heading flag). Each new fix recomposes this call.
    // The delegate takes showDigitalAltitudeView before the speed and heading, unlike this
    // overload's own parameter order, so the arguments are reordered to match it.
    LiveFix(mv, resetZeroAltitudeOnTrack) { speed, heading ->
    SpeedometerWithRange(modifier, sportSpeedometerLayoutParameters, showDigitalSpeedometerGauge, showDigitalAltitudeView, speed, heading, keepScreenOn, resetZeroAltitudeOnTrack, speedUnit, speedometerRange, speed240Angle, speedLimitSignType, altitudeUnit, layoutType, maxLIFODepth, showRange) }
}

/**
 * Speedometer screen with map layer overlay.
 *
 * The [modifier] is applied to the outer [Box] that fills the available space. Settings are read
 * from the [SettingsViewModel].
 */
@Composable
fun SpeedometerScreen(
    modifier: Modifier = Modifier,
    sportSpeedometerLayoutParameters: SportLayoutParams,
    usePeakAltitude: Boolean,
    layoutType: SpeedometerLayoutType,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // Kept as State holders rather than delegated values so they can be passed to the content
    // lambda without being read. Only the states read with .value below make this screen
    // recompose.
    // Each state holds the setting that MapLayerAction reads at its place:
    // the speed limit warning, traffic, unit, range, altitude, compass, limit, sign, altitude unit,
    // gauge colour and the hide-speed flag.
    val showLabels = viewModel.isShowSpeedLimitWarning.collectAsState()
    val showTraffic = viewModel.mapTraffic.collectAsState()
    val speedUnit = viewModel.speedUnit.collectAsState()
    val rangeOption = viewModel.rangeOption.collectAsState()
    val showAltitude = viewModel.isShowAltitude.collectAsState()
    val showCompass = viewModel.isShowCompass.collectAsState()
    val speedLimitValue = viewModel.speedLimitValue.collectAsState()
    val speedLimitSign = viewModel.speedLimitType.collectAsState()
    val altitudeUnit = viewModel.lengthUnit.collectAsState()
    val gaugeColor = viewModel.sportSpeedometerColor.collectAsState()
    val showAltitudeTemperature = viewModel.hideSpeedValue.collectAsState()
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // No modifier is passed, and SportSpeedometer does not apply one anyway, so the size comes
        // from the enclosing Box.
        SportSpeedometer(
            sportSpeedometerLayoutParameters = sportSpeedometerLayoutParameters,
            content = rememberComposableLambda(237310612, true, MapLayerAction(sportSpeedometerLayoutParameters, usePeakAltitude, layoutType, showLabels, showAltitude, showCompass, speedUnit, rangeOption, speedLimitValue, speedLimitSign, altitudeUnit, gaugeColor, showAltitudeTemperature, 2)),
            showLabels = showLabels.value,
            showTraffic = showTraffic.value,
            usePeakAltitude = usePeakAltitude,
            speedUnit = speedUnit.value,
            layoutType = layoutType,
            showAltitudeTemperature = showAltitudeTemperature.value,
        )
    }
}
