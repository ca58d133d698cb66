// SpeedometerWithAltitude, split out of SpeedometerComposables.kt: the sport settings card's picture
// (app/dropdown/ModeContent.java mode 1), drawn by AltitudeTemperatureLayout.
@file:JvmName("SpeedometerWithAltitudeKt")
package ui.speedometer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.activity.AltitudeUnit
import app.activity.AngleRange
import app.activity.ColorScheme
import app.activity.SpeedUnit
import app.activity.TemperatureUnit
import app.compose.ComposeLambda
import app.layout.params.SportLayoutParams
import app.ui2.CircleLambda
import app.ui2.LambdaDispatch
import ui.gesture.SpeedometerComposables.AltitudeTemperatureLayout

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
    speedLimitSignType: ColorScheme,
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
    val sportSpeedometerLayoutParameters = remember(layoutSize) { SportLayoutParams(layoutSize) }
    // The dial slot; rememberComposableLambda keeps one holder per key across recompositions and
    // swaps in this freshly built block each time, so the layout receives a stable lambda that
    // still sees the current parameters and units.
    val altTempProvider = rememberComposableLambda(-1961676579, true, ComposeLambda(15, sportSpeedometerLayoutParameters, speedUnit))
    // The overlay slot, passed to the layout as the ComposableLambda itself, since
    // AltitudeTemperatureLayout invokes it directly with the current composer.
    val speedEnvironment = rememberComposableLambda(1628430396, true, LambdaDispatch(sportSpeedometerLayoutParameters, 17))
    // The background slot; this constructor takes the flag first, and the body draws only
    // SportSpeedometerBackground from the parameters.
    val altAlt = rememberComposableLambda(923570075, true, SpeedometerParamsLambda(resetZeroAltitudeOnTrack, sportSpeedometerLayoutParameters))
    // The readouts slot, which carries the fix values, units, speed limit sign and display flags
    // the layout leaves to it.
    val speedSettings = rememberComposableLambda(218709754, true, CircleLambda(sportSpeedometerLayoutParameters, currentLongitude, currentAltitude, usePeakAltitude, keepScreenOn, speedUnit, currentLatitude, speedLimitSignType, altitudeUnit, resetZeroAltitudeOnTrack, speedSignHideDelayMinutes, speedometerRange))
    // Arguments go by position; the dial, background and readouts holders are wrapped in
    // composable lambdas that call them with the current composer and changed flags of 0.
    AltitudeTemperatureLayout(sportSpeedometerLayoutParameters, speedUnit, altitudeUnit, temperatureUnit, speedLimitSignType, usePeakAltitude, currentLatitude, currentLongitude, currentAltitude, resetZeroAltitudeOnTrack, keepScreenOn, showAltitudeTemperature, maxSpeed, { altTempProvider(currentComposer, 0) }, speedEnvironment, { altAlt(currentComposer, 0) }, { speedSettings(currentComposer, 0) })
}

