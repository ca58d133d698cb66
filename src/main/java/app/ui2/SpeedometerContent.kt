package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.activity.AltitudeUnit
import app.activity.AngleRange
import app.activity.ColorScheme
import app.activity.SpeedUnit
import app.activity.TemperatureUnit
import app.compose.ComposeLambda
import app.flow.SettingsViewModel
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.ui6.getViewModel
import app.util.createHiltViewModelFactory
import track.ui.TrackFlowsViewModel
import ui.gesture.SpeedometerComposables.AltitudeTemperatureLayout
import ui.gesture.SpeedometerComposables.CompassLayout
import ui.gesture.SpeedometerComposables.SpeedometerGauge

@Composable
fun EvSpeedometer(
    modifier: Modifier = Modifier,
    evSpeedometerLayoutParams: EvSpeedometerLayoutParams,
    content: @Composable () -> Unit,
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
    // ScreenLambda and the ComposeLambda below capture the same params and layout type as
    // CompassLayout receives, so all three see one layout.
    val appScreenLambda =
        ScreenLambda(evSpeedometerLayoutParamsValue, speedUnitValue, rangeOptionValue, layoutTypeValue)
    val evSpeedometerLayoutParamsValue2 = evSpeedometerLayoutParams
    val layoutTypeValue2 = layoutType
    val titledIcon = ComposeLambda(1, evSpeedometerLayoutParamsValue2, layoutTypeValue2)
    // This shadows the content parameter with a wrapper around it. From here on, content refers to
    // the wrapper, not to the caller's lambda.
    val content = ContentLambda(content, 0, 0.toByte())
    CompassLayout(
        evSpeedometerLayoutParams = evSpeedometerLayoutParams,
        appScreenLambda,
        lambdaOne,
        titledIcon,
        content,
        enabledA,
        enabledB,
        layoutType,
        enabledC
    )
}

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
    val appScreenLambda =
        SliderLambda(evSpeedometerLayoutParams, speedometerRange, layoutType, timeMillis, enabledE, 0)
    SpeedometerGauge(
        modifier,
        evSpeedometerLayoutParams,
        appScreenLambda,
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
 * These holders are top-level values, created once and shared by every call. EvSpeedometer uses
 * lambdaOne and SpeedometerWithTemperature uses lambdaTwo.
 */
val lambdaOne = ComposeLambdaHolder(0)

val lambdaTwo = ComposeLambdaHolder(1)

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
    trackFlowsViewModel: TrackFlowsViewModel = run {
        // Resolve the Hilt-backed view model from the current ViewModelStoreOwner
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // This default is evaluated during composition, so LocalViewModelStoreOwner is readable
        // here. checkNotNull throws IllegalStateException with the message above when no owner is
        // provided.
        val factory = createHiltViewModelFactory(viewModelStoreOwner)
        // The owner's default creation extras are only available when it implements
        // HasDefaultViewModelProviderFactory. Other owners get CreationExtras.Empty.
        val extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        getViewModel(TrackFlowsViewModel::class.java, viewModelStoreOwner, factory, extras)
    }
) {
    // This reads one snapshot of firstFlow's current value, so latitude and longitude always come
    // from the same emission. Each new emission recomposes this function.
    val latLng2 = trackFlowsViewModel.firstFlow.collectAsState()
    // Flags are passed on under different names: this function's enabledD becomes enabledB,
    // enabledB becomes enabledC, and enabledC becomes enabledD. Only enabledA keeps its name. Keep
    // this mapping in mind when adding or reordering flags.
    SpeedometerWithSpeedLimitAndAltitude(
        modifier = modifier,
        evSpeedometerLayoutParams = evSpeedometerLayoutParams,
        enabledA = enabledA,
        enabledB = enabledD,
        latitude = latLng2.value.latitude,
        longitude = latLng2.value.longitude,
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

@Composable
fun SpeedometerWithTemperature(
    modifier: Modifier = Modifier,
    minWidth: Float,
    speedUnit: SpeedUnit,
    altitudeUnit: AltitudeUnit,
    temperatureUnit: TemperatureUnit,
    speedometerRange: AngleRange,
    speedLimitSignType: ColorScheme,
    enabledA: Boolean,
    zoom: Double,
    radius: Double,
    centerLat: Double,
    visible: Boolean,
    enabledB: Boolean,
    enabledC: Boolean,
    altitude: Double,
    timeMillis: Long
) {
    // The params object is kept across recompositions and rebuilt only when minWidth changes. The
    // second argument is fixed at 1.0f.
    val evSpeedometerLayoutParamsValue =
        remember(minWidth) { EvSpeedometerLayoutParams(minWidth, 1.0f) }
    val dispatchValue = DispatchLambda(
        evSpeedometerLayoutParamsValue,
        speedUnit,
        speedometerRange,
        0
    )
    val lambdaDispatchValue = LambdaDispatch(evSpeedometerLayoutParamsValue, 0)
    // CircleLambda captures the same remembered params as the two lambdas above. This keeps every
    // slot of AltitudeTemperatureLayout on one layout object.
    val otherValue = CircleLambda(
        evSpeedometerLayoutParamsValue,
        radius,
        centerLat,
        enabledA,
        enabledB,
        speedUnit,
        zoom,
        speedLimitSignType,
        altitudeUnit,
        visible,
        speedometerRange,
        timeMillis,
        0
    )
    AltitudeTemperatureLayout(
        evSpeedometerLayoutParams = evSpeedometerLayoutParamsValue,
        speedUnit,
        altitudeUnit,
        temperatureUnit,
        speedLimitSignType,
        enabledA,
        zoom,
        radius,
        centerLat,
        visible,
        enabledB,
        enabledC,
        altitude,
        dispatchValue,
        lambdaTwo,
        lambdaDispatchValue,
        otherValue
    )
}

@Composable
fun SpeedometerPanel(
    modifier: Modifier = Modifier,
    evSpeedometerLayoutParams: EvSpeedometerLayoutParams,
    enabledC: Boolean,
    layoutType: SpeedometerLayoutType,
    settingsViewModel: SettingsViewModel = run {
        // Resolve the Hilt-backed view model from the current ViewModelStoreOwner
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val factory = createHiltViewModelFactory(viewModelStoreOwner)
        val extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        getViewModel(SettingsViewModel::class.java, viewModelStoreOwner, factory, extras)
    }
) {
    // Collect states from the ViewModel
    val showAccuracyState = settingsViewModel.showAccuracySetting.collectAsState()
    val showSpeedState = settingsViewModel.showSpeedSetting.collectAsState()
    val speedUnitState = settingsViewModel.speedUnit.collectAsState()
    val rangeOptionState = settingsViewModel.rangeOption.collectAsState()
    val showAltitudeState = settingsViewModel.showAltitudeSetting.collectAsState()
    val useMetricState = settingsViewModel.useMetricSetting.collectAsState()
    val maxZoomState = settingsViewModel.maxZoom.collectAsState()
    val colorSchemeState = settingsViewModel.colorScheme.collectAsState()
    val lengthUnitState = settingsViewModel.lengthUnit.collectAsState()
    val delayState = settingsViewModel.delaySetting.collectAsState()
    val autoStartState = settingsViewModel.autoStartSetting.collectAsState()
    // The panel fills the available space and centres the speedometer inside it.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Reading .value here makes SpeedometerPanel recompose when any of these settings change.
        // MapLayerAction is given the State holders themselves, so it can read the latest values
        // when it runs. showSpeedState is only read here and is not handed to MapLayerAction.
        EvSpeedometer(
            evSpeedometerLayoutParams = evSpeedometerLayoutParams,
            content =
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
