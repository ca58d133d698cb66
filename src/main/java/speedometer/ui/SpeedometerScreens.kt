/*
 * Composes the speedometer screens. SpeedometerPanel reads display settings from SettingsViewModel
 * as Compose state and picks either a temperature/speed panel or a compass-framed gauge. On the
 * gauge path, SpeedometerGauge fills the CompassLayout slots, and its content slot runs
 * DashboardFromViewModel. That function subscribes to live fixes and hands each one to
 * SpeedAndAltitudeDisplay, which draws through SpeedometerComposables.SpeedometerGauge. Flags
 * travel by position and are renamed at each hop, so a flag's effect is set by the slot it lands
 * in, not by the argument's name.
 */
package speedometer.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.activity.AltitudeUnit
import app.activity.AngleRange
import app.activity.ColorScheme
import app.activity.SpeedUnit
import app.activity.TemperatureUnit
import app.flow.SettingsViewModel
import app.layout.params.GpsTrackerLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.ui2.ComposeLambdaHolder
import track.ui.TrackFlowsViewModel
import ui.gesture.SpeedometerComposables

object SpeedometerScreens {
    @Composable
    fun SpeedometerGauge(
        modifier: Modifier = Modifier,
        gpsTrackerLayoutParameters: GpsTrackerLayoutParams,
        content: @Composable () -> Unit,
        showTraffic: Boolean,
        showSpeed: Boolean,
        showAltitude: Boolean,
        speedUnit: SpeedUnit,
        speedometerRange: AngleRange,
        layoutType: SpeedometerLayoutType,
        showHeading: Boolean
    ) {
        // CompassLayout gets its slots in this order: the SpeedDial lambda, the shared
        // rootContentLambda, the GaugeBackground lambda, then a wrapper that invokes the caller's
        // content. Its flags follow as showTraffic, showSpeed, layoutType, then showAltitude, and
        // showHeading reaches only SpeedDial.
        SpeedometerComposables.CompassLayout(
            gpsTrackerLayoutParameters,
            { SpeedDial(gpsTrackerLayoutParameters, speedUnit, speedometerRange, layoutType, showHeading) },
            rootContentLambda,
            { GaugeBackground(gpsTrackerLayoutParameters) },
            { content() },
            showTraffic,
            showSpeed,
            layoutType,
            showAltitude
        )
    }

    /**
     * Draws one fix. lat and lon go unchanged to SpeedometerComposables.SpeedometerGauge, which
     * supplies the value named it to the SpeedometerDialFrame lambda. speedometerRange and
     * showBearing reach only that frame, not the gauge itself.
     */
    @Composable
    fun SpeedAndAltitudeDisplay(
        modifier: Modifier,
        gpsTrackerLayoutParameters: GpsTrackerLayoutParams,
        showTraffic: Boolean,
        showSpeed: Boolean,
        lat: Double,
        lon: Double,
        showAltitude: Boolean,
        showHeading: Boolean,
        speedUnit: SpeedUnit,
        speedometerRange: AngleRange,
        speedLimit: Double,
        speedLimitSignType: ColorScheme,
        altitudeUnit: AltitudeUnit,
        layoutType: SpeedometerLayoutType,
        showBearing: Boolean
    ) {
        SpeedometerComposables.SpeedometerGauge(
            modifier,
            gpsTrackerLayoutParameters,
            { SpeedometerDialFrame(gpsTrackerLayoutParameters, speedometerRange, it, layoutType, showBearing) },
            lat,
            lon,
            showAltitude,
            showHeading,
            showSpeed,
            speedUnit,
            speedLimit,
            speedLimitSignType,
            altitudeUnit,
            showTraffic,
            layoutType
        )
    }

    /**
     * The TrackFlowsViewModel default resolves through Hilt, and a caller may pass one instead. In
     * the inner call, this function's showHeading fills the display's showSpeed slot, the fix's
     * speed and heading fill lat and lon, and showSpeed fills showAltitude.
     */
    @Composable
    fun DashboardFromViewModel(
        modifier: Modifier = Modifier,
        gpsTrackerLayoutParameters: GpsTrackerLayoutParams,
        showTraffic: Boolean,
        showSpeed: Boolean,
        showAltitude: Boolean,
        speedUnit: SpeedUnit,
        speedometerRange: AngleRange,
        speedLimit: Double,
        speedLimitSignType: ColorScheme,
        altitudeUnit: AltitudeUnit,
        showHeading: Boolean,
        layoutType: SpeedometerLayoutType,
        showBearing: Boolean,
        trackFlows: TrackFlowsViewModel = hiltViewModel()
    ) {
        // The live fix's speed, and the heading where it is shown (this call's showAltitude is the
        // readouts' heading flag); each new fix recomposes this screen.
        SpeedometerComposables.LiveFix(trackFlows, showAltitude) { speed, heading -> SpeedAndAltitudeDisplay(
            modifier,
            gpsTrackerLayoutParameters,
            showTraffic,
            showHeading,
            speed,
            heading,
            showSpeed,
            showAltitude,
            speedUnit,
            speedometerRange,
            speedLimit,
            speedLimitSignType,
            altitudeUnit,
            layoutType,
            showBearing
        ) }
    }

    /**
     * The showTraffic argument and the mapTraffic setting are distinct: the argument picks the
     * branch and fills several flags below, while the setting reaches only the gauge's
     * showTraffic. Example: showTraffic = false with layoutType DOWN takes the panel branch.
     * showTraffic = true, or any other layout, takes the gauge branch, where the dashboard
     * receives true for both showHeading and showBearing.
     */
    @Composable
    fun SpeedometerPanel(
        modifier: Modifier = Modifier,
        gpsTrackerLayoutParameters: GpsTrackerLayoutParams,
        showTraffic: Boolean,
        layoutType: SpeedometerLayoutType,
        settingsViewModel: SettingsViewModel = hiltViewModel()
    ) {
        // Each setting is a StateFlow read with collectAsState, so the first composition uses its
        // current value and every later emission recomposes this panel. The delegates are read
        // inside the lambdas below, so those lambdas see the latest values.
        val showTrafficSetting by settingsViewModel.mapTraffic.collectAsState()
        val showSpeed by settingsViewModel.speedometerInMap.collectAsState()
        val speedUnit by settingsViewModel.speedUnit.collectAsState()
        val rangeOption by settingsViewModel.rangeOption.collectAsState()
        val altitudeUnit by settingsViewModel.lengthUnit.collectAsState()
        val showAltitude by settingsViewModel.isShowAltitude.collectAsState()
        val speedLimitSignType by settingsViewModel.speedLimitType.collectAsState()
        val speedLimit by settingsViewModel.speedLimitValue.collectAsState()
        // This setting drives the speed-limit warning on both branches: it goes in as showTraffic
        // to the panel and to the dashboard.
        val showSpeedLimit by settingsViewModel.isShowSpeedLimitWarning.collectAsState()
        val showHeading by settingsViewModel.isShowCompass.collectAsState()
        // Both branches are centred in a box that takes the incoming modifier and fills the
        // available space; the SpeedometerGauge call below gets no modifier of its own.
        Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The full dial is the altitude/temperature layout at the live fix; its temperature
            // stays off, as the readouts' weather badge shows it (with the weather setting).
            if (!showTraffic && layoutType == SpeedometerLayoutType.DOWN) {
                // hiltViewModel() takes its type from LiveFix's parameter and resolves within the
                // current ViewModelStoreOwner. temperatureUnit is collected inside the callback,
                // so only this branch subscribes to it. The fix's speed and heading fill lat and
                // lon, and bearing stays at 0.0 with showBearing false.
                SpeedometerComposables.LiveFix(hiltViewModel(), showHeading) { speed, heading -> TemperatureAndSpeedPanel(
                    dp = gpsTrackerLayoutParameters.minWidth,
                    speedUnit = speedUnit,
                    altitudeUnit = altitudeUnit,
                    temperatureUnit = settingsViewModel.temperatureUnit.collectAsState().value,
                    speedometerRange = rangeOption,
                    speedLimitSignType = speedLimitSignType,
                    showTraffic = showSpeedLimit,
                    speedLimit = speedLimit,
                    lat = speed,
                    lon = heading,
                    showAltitude = showAltitude,
                    showHeading = showHeading,
                    showBearing = false,
                    bearing = 0.0
                ) }
            } else SpeedometerGauge(
                gpsTrackerLayoutParameters = gpsTrackerLayoutParameters,
                content = {
                    // The readouts at the live fix (the EV copy hands its settings on the same way).
                    DashboardFromViewModel(
                        gpsTrackerLayoutParameters = gpsTrackerLayoutParameters,
                        showTraffic = showSpeedLimit,
                        showSpeed = showAltitude,
                        showAltitude = showHeading,
                        speedUnit = speedUnit,
                        speedometerRange = rangeOption,
                        speedLimit = speedLimit,
                        speedLimitSignType = speedLimitSignType,
                        altitudeUnit = altitudeUnit,
                        showHeading = showTraffic,
                        layoutType = layoutType,
                        showBearing = showTraffic
                    )
                },
                showTraffic = showTrafficSetting,
                showSpeed = showSpeed,
                showAltitude = showTraffic,
                speedUnit = speedUnit,
                speedometerRange = rangeOption,
                layoutType = layoutType,
                showHeading = showHeading
            )
        }
    }

    /**
     * Built once when the object is initialized and passed as CompassLayout's second composable
     * slot on every SpeedometerGauge call, so all gauges share this one instance.
     */
    val rootContentLambda = composableLambdaInstance(-1676334132, false, ComposeLambdaHolder(22))

    /**
     * Built the same way as rootContentLambda, with its own key and holder, and likewise created
     * once when the object is initialized.
     */
    val overlayContentLambda = composableLambdaInstance(-1229609782, false, ComposeLambdaHolder(23))
}
