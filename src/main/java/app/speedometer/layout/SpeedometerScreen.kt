// Written from their calls in app/ui5/SpeedometerContent.kt (the SpeedView GPS altitude/temperature
// layout): its frame and its readouts.
package app.speedometer.layout

import androidx.compose.runtime.Composable
import app.activity.AltitudeUnit
import app.activity.AngleRange
import app.activity.ColorScheme
import app.activity.SpeedUnit
import app.activity.TemperatureUnit
import app.layout.params.SpeedViewGpsLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.ui2.lambdaTwo
import gauge.SpeedViewFill
import speedlayout.SpeedViewLayout
import ui.gesture.SpeedometerComposables.AltitudeTemperatureLayout
import ui.gesture.SpeedometerComposables.SpeedometerGauge

/**
 * The SpeedView GPS layout's frame: the SpeedView panel (ring, track and full scale) with its unit,
 * scale, value and readouts slots, in the altitude/temperature layouts' frame, which shows the
 * temperature when its flag is on. The other values are the readouts', as in that frame.
 */
@Composable
fun SpeedometerScreen(
    layoutParams: SpeedViewGpsLayoutParams,
    speedUnit: SpeedUnit,
    altitudeUnit: AltitudeUnit,
    temperatureUnit: TemperatureUnit,
    speedLimitSignType: ColorScheme,
    showAltitude: Boolean,
    speedLimit: Double,
    speed: Double,
    heading: Double,
    showSpeedLimit: Boolean,
    showHeading: Boolean,
    showTemperature: Boolean,
    temperature: Double,
    unitLabel: @Composable () -> Unit,
    scale: @Composable () -> Unit,
    speedValue: @Composable () -> Unit,
    readouts: @Composable () -> Unit,
) {
    AltitudeTemperatureLayout(
        layoutParams, speedUnit, altitudeUnit, temperatureUnit, speedLimitSignType, showAltitude, speedLimit,
        speed, heading, showSpeedLimit, showHeading, showTemperature, temperature,
        { SpeedViewLayout(layoutParams, unitLabel, scale, speedValue, readouts, true, true, SpeedometerLayoutType.DOWN, false) },
        lambdaTwo, {}, {},
    )
}

/**
 * The readouts: the value band filled in [color] up to [speed] (km/h) shown in [speedUnit], with
 * the gauge's speed, altitude, heading and speed limit sign.
 */
@Composable
fun SpeedInfoPanel(
    layoutParams: SpeedViewGpsLayoutParams,
    speed: Double,
    heading: Double,
    showAltitude: Boolean,
    showHeading: Boolean,
    speedUnit: SpeedUnit,
    speedLimit: Double,
    speedLimitSignType: ColorScheme,
    altitudeUnit: AltitudeUnit,
    showSpeedLimit: Boolean,
    speedometerRange: AngleRange,
    color: Long,
) {
    SpeedometerGauge(
        null, layoutParams, { SpeedViewFill(layoutParams, speedometerRange, it, SpeedometerLayoutType.DOWN, color) },
        speed, heading, showAltitude, showHeading, false, speedUnit, speedLimit, speedLimitSignType, altitudeUnit, showSpeedLimit,
    )
}
