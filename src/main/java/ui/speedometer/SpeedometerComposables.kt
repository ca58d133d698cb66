package ui.speedometer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.activity.AltitudeUnit
import app.activity.AngleRange
import app.activity.SpeedLimitSignType
import app.activity.SpeedUnit
import app.activity.TemperatureUnit
import app.chart.SpeedReadoutLambda
import app.compose.ComposeLambda
import app.coroutine.LambdaSwitch
import app.flow.SettingsViewModel
import app.layout.params.SpeedometerLayoutType
import app.layout.params.SportSpeedometerLayoutParameters
import app.ui2.CircleLambda
import app.ui2.ContentLambda
import app.ui2.LambdaDispatch
import app.ui2.MapLayerAction
import app.ui2.SpeedometerRangeLambda
import track.ui.TrackFlowsViewModel
import ui.gesture.AltitudeTemperatureLayout
import ui.gesture.CompassLayout
import ui.gesture.SpeedometerGauge

/**
 * Static slot content shared by every [SportSpeedometer].
 */
val cachedLambda: ComposableLambda = composableLambdaInstance(-1430327228, false, LambdaSwitch(13))

/**
 * Sport-style speedometer laid out by [CompassLayout].
 *
 * [content] is wrapped and handed to the layout as one of its slots. [modifier] is not applied.
 */
@Composable
fun SportSpeedometer(
    modifier: Modifier = Modifier,
    sportSpeedometerLayoutParameters: SportSpeedometerLayoutParameters,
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
    val altSpeedComposable = rememberComposableLambda(2132464613, true, SpeedReadoutLambda(sportSpeedometerLayoutParameters, speedUnit, layoutType, showAltitudeTemperature, 4))
    val altAlt = rememberComposableLambda(-698151773, true, SpeedometerParamsLambda(sportSpeedometerLayoutParameters, showLabels))
    val altTempProvider = rememberComposableLambda(34023682, true, ContentLambda(content, 5))
    // Arguments are positional and the four slot lambdas share one type, so a swapped order still
    // compiles but puts content in the wrong slot. Keep this order matched to CompassLayout's
    // parameters.
    CompassLayout(sportSpeedometerLayoutParameters, altSpeedComposable, cachedLambda, altAlt, altTempProvider, showLabels, showTraffic, layoutType, usePeakAltitude)
}

/**
 * Speedometer gauge with range display, drawn by [SpeedometerGauge].
 */
@Composable
fun SpeedometerWithRange(
    modifier: Modifier,
    sportSpeedometerLayoutParameters: SportSpeedometerLayoutParameters,
    showDigitalSpeedometerGauge: Boolean,
    showDigitalAltitudeView: Boolean,
    currentLatitude: Double,
    currentLongitude: Double,
    keepScreenOn: Boolean,
    resetZeroAltitudeOnTrack: Boolean,
    speedUnit: SpeedUnit,
    speedometerRange: AngleRange,
    speed240Angle: Double,
    speedLimitSignType: SpeedLimitSignType,
    altitudeUnit: AltitudeUnit,
    layoutType: SpeedometerLayoutType,
    maxLIFODepth: Long,
    showRange: Boolean,
) {
    val content = rememberComposableLambda(-1115081934, true, SpeedometerRangeLambda(sportSpeedometerLayoutParameters, maxLIFODepth, speedometerRange, layoutType, showRange))
    SpeedometerGauge(modifier, sportSpeedometerLayoutParameters, content, currentLatitude, currentLongitude, keepScreenOn, resetZeroAltitudeOnTrack, showDigitalAltitudeView, speedUnit, speed240Angle, speedLimitSignType, altitudeUnit, showDigitalSpeedometerGauge, layoutType)
}

/**
 * Speedometer with range display that obtains the location from the [TrackFlowsViewModel].
 *
 * Same as the other [SpeedometerWithRange] but takes the coordinates from the view model's track state.
 */
@Composable
fun SpeedometerWithRange(
    modifier: Modifier = Modifier,
    sportSpeedometerLayoutParameters: SportSpeedometerLayoutParameters,
    showDigitalSpeedometerGauge: Boolean,
    keepScreenOn: Boolean,
    resetZeroAltitudeOnTrack: Boolean,
    speedUnit: SpeedUnit,
    speedometerRange: AngleRange,
    speed240Angle: Double,
    speedLimitSignType: SpeedLimitSignType,
    altitudeUnit: AltitudeUnit,
    showDigitalAltitudeView: Boolean,
    layoutType: SpeedometerLayoutType,
    maxLIFODepth: Long,
    showRange: Boolean,
    mv: TrackFlowsViewModel = hiltViewModel(),
) {
    // trackState must be a StateFlow, because collectAsState() without an initial value exists
    // only for StateFlow. Each new track state recomposes this call with fresh coordinates.
    val latLng2Value by mv.trackState.collectAsState()
    // The delegate takes showDigitalAltitudeView before the coordinates, unlike this overload's
    // own parameter order, so the arguments are reordered to match it.
    SpeedometerWithRange(modifier, sportSpeedometerLayoutParameters, showDigitalSpeedometerGauge, showDigitalAltitudeView, latLng2Value.latitude, latLng2Value.longitude, keepScreenOn, resetZeroAltitudeOnTrack, speedUnit, speedometerRange, speed240Angle, speedLimitSignType, altitudeUnit, layoutType, maxLIFODepth, showRange)
}

/**
 * Speedometer combined with altitude and temperature panels, drawn by [AltitudeTemperatureLayout].
 *
 * The layout parameters are built from [layoutSize] and kept until it changes. [modifier] is not applied.
 */
@Composable
fun SpeedometerWithAltitude(
    modifier: Modifier = Modifier,
    layoutSize: Float,
    speedUnit: SpeedUnit,
    altitudeUnit: AltitudeUnit,
    temperatureUnit: TemperatureUnit,
    speedometerRange: AngleRange,
    speedLimitSignType: SpeedLimitSignType,
    usePeakAltitude: Boolean,
    currentLatitude: Double,
    currentLongitude: Double,
    currentAltitude: Double,
    resetZeroAltitudeOnTrack: Boolean,
    keepScreenOn: Boolean,
    showAltitudeTemperature: Boolean,
    maxSpeed: Double,
    speedSignHideDelayMinutes: Long,
) {
    // Rebuilt only when layoutSize changes, for example from 300f to 360f. Otherwise every slot
    // lambda and the layout below share the same instance.
    val sportSpeedometerLayoutParameters = remember(layoutSize) { SportSpeedometerLayoutParameters(layoutSize) }
    val altTempProvider = rememberComposableLambda(-1961676579, true, ComposeLambda(15, sportSpeedometerLayoutParameters, speedUnit))
    val speedEnvironment = rememberComposableLambda(1628430396, true, LambdaDispatch(sportSpeedometerLayoutParameters, 17))
    val altAlt = rememberComposableLambda(923570075, true, SpeedometerParamsLambda(resetZeroAltitudeOnTrack, sportSpeedometerLayoutParameters))
    // Captures twelve values, and a change to any of them refreshes this slot's block.
    val speedSettings = rememberComposableLambda(218709754, true, CircleLambda(sportSpeedometerLayoutParameters, currentLongitude, currentAltitude, usePeakAltitude, keepScreenOn, speedUnit, currentLatitude, speedLimitSignType, altitudeUnit, resetZeroAltitudeOnTrack, speedSignHideDelayMinutes, speedometerRange))
    // Several Doubles and Booleans sit next to each other in this positional call. Swapping
    // currentLatitude and currentLongitude, or two flags, still compiles, so the order must follow
    // AltitudeTemperatureLayout's signature.
    AltitudeTemperatureLayout(sportSpeedometerLayoutParameters, speedUnit, altitudeUnit, temperatureUnit, speedLimitSignType, usePeakAltitude, currentLatitude, currentLongitude, currentAltitude, resetZeroAltitudeOnTrack, keepScreenOn, showAltitudeTemperature, maxSpeed, altTempProvider, speedEnvironment, altAlt, speedSettings)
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
    sportSpeedometerLayoutParameters: SportSpeedometerLayoutParameters,
    usePeakAltitude: Boolean,
    layoutType: SpeedometerLayoutType,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // Kept as State holders rather than delegated values so they can be passed to the content
    // lambda without being read. Only the states read with .value below make this screen
    // recompose.
    val showLabels = viewModel.showLabelsSetting.collectAsState()
    val showTraffic = viewModel.showTrafficSetting.collectAsState()
    val speedUnit = viewModel.speedUnit.collectAsState()
    val altitudeUnit = viewModel.altitudeUnit.collectAsState()
    val speedLimitSignType = viewModel.speedLimitSignType.collectAsState()
    val speedometerRange = viewModel.speedometerRange.collectAsState()
    val resetZeroAltitudeOnTrack = viewModel.resetZeroAltitudeOnTrack.collectAsState()
    val keepScreenOn = viewModel.keepScreenOn.collectAsState()
    val temperatureUnit = viewModel.temperatureUnit.collectAsState()
    val speedSignHideDelay = viewModel.speedSignHideDelay.collectAsState()
    val showAltitudeTemperature = viewModel.showAltitudeTemperatureSetting.collectAsState()
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // No modifier is passed, and SportSpeedometer does not apply one anyway, so the size comes
        // from the enclosing Box.
        SportSpeedometer(
            sportSpeedometerLayoutParameters = sportSpeedometerLayoutParameters,
            content = rememberComposableLambda(237310612, true, MapLayerAction(sportSpeedometerLayoutParameters, usePeakAltitude, layoutType, showLabels, speedLimitSignType, speedometerRange, speedUnit, altitudeUnit, resetZeroAltitudeOnTrack, keepScreenOn, temperatureUnit, speedSignHideDelay, showAltitudeTemperature, 2)),
            showLabels = showLabels.value,
            showTraffic = showTraffic.value,
            usePeakAltitude = usePeakAltitude,
            speedUnit = speedUnit.value,
            layoutType = layoutType,
            showAltitudeTemperature = showAltitudeTemperature.value,
        )
    }
}
