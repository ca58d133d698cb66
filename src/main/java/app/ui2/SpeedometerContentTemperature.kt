// SpeedometerWithTemperature, split out of SpeedometerContent.kt: the EV settings card's picture
// (app/dropdown/ModeContent.java mode 0), drawn by AltitudeTemperatureLayout.
@file:JvmName("SpeedometerContentTemperatureKt")
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.activity.AltitudeUnit
import app.activity.AngleRange
import app.activity.ColorScheme
import app.activity.SpeedUnit
import app.activity.TemperatureUnit
import app.layout.params.EvSpeedometerLayoutParams
import ui.gesture.SpeedometerComposables.AltitudeTemperatureLayout

/**
 * Builds layout params once per minWidth, wraps three content objects around them and hands
 * everything to AltitudeTemperatureLayout.
 */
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
    // Remembered with minWidth as its key, so the params object is rebuilt only when minWidth
    // changes; the second argument is fixed at 1.0f.
    val evSpeedometerLayoutParamsValue =
        remember(minWidth) { EvSpeedometerLayoutParams(minWidth, 1.0f) }
    // These three content objects are created anew on each composition and all share the one
    // params object. Each takes 0 as its last argument; timeMillis reaches only the CircleLambda.
    val dispatchValue = DispatchLambda(
        evSpeedometerLayoutParamsValue,
        speedUnit,
        speedometerRange,
        0
    )
    val lambdaDispatchValue = LambdaDispatch(evSpeedometerLayoutParamsValue, 0)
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
    // Each trailing lambda calls its object with currentComposer and 0, so the object runs in
    // whatever composition the layout invokes it from. temperatureUnit, enabledC and altitude
    // reach only the layout.
    AltitudeTemperatureLayout(
        evSpeedometerLayoutParamsValue,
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
        { dispatchValue(currentComposer, 0) },
        lambdaTwo,
        { lambdaDispatchValue(currentComposer, 0) },
        { otherValue(currentComposer, 0) }
    )
}
