// Split out of the merged app/ui5/ComposeHelpers.kt (which stays out of the build): the SpeedView GPS
// altitude/temperature layout, the settings card's picture (app/dropdown/ModeContent.java, its default
// mode) and app/ui2/CameraLambda.java kind 1's. Its unit, scale and value slots are the SpeedView
// panel's (speedunit.SpeedUnitLabel, speedrange.RangeLabels, speedvalue.SpeedValue, calls pointed at
// them); its callers hand the gauge colour as the last value. SpeedometerScreen and SpeedInfoPanel
// (app/speedometer/layout/SpeedometerScreen.kt) are written from their calls.
package app.ui5

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.activity.AltitudeUnit
import app.activity.AngleRange
import app.activity.ColorScheme
import app.activity.SpeedUnit
import app.activity.TemperatureUnit
import app.layout.params.SpeedViewGpsLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.speedometer.layout.SpeedInfoPanel
import app.speedometer.layout.SpeedometerScreen
import speedrange.RangeLabels
import speedunit.SpeedUnitLabel
import speedvalue.SpeedValue

@Composable
fun SpeedometerContent(
    modifier: Modifier = Modifier,
    speedometerParams: Float,
    speedUnit: SpeedUnit,
    altitudeUnit: AltitudeUnit,
    temperatureUnit: TemperatureUnit,
    speedometerRange: AngleRange,
    speedLimitSignType: ColorScheme,
    isSpeedVisible: Boolean,
    speed: Double,
    altitude: Double,
    heading: Double,
    showHeading: Boolean,
    showAccuracy: Boolean,
    showBearing: Boolean,
    bearingDegrees: Double,
    duration: Long
) {
    // Layout params are rebuilt only when speedometerParams changes.
    val layoutParams = remember(speedometerParams) { SpeedViewGpsLayoutParams(speedometerParams) }
    SpeedometerScreen(
        layoutParams,
        speedUnit,
        altitudeUnit,
        temperatureUnit,
        speedLimitSignType,
        isSpeedVisible,
        speed,
        altitude,
        heading,
        showHeading,
        showAccuracy,
        showBearing,
        bearingDegrees,
        { SpeedUnitLabel(layoutParams, speedUnit, SpeedometerLayoutType.DOWN, false) },
        { RangeLabels(layoutParams, speedometerRange, SpeedometerLayoutType.DOWN) },
        { SpeedValue(layoutParams, Color(duration.toULong())) },
        {
            SpeedInfoPanel(
                layoutParams,
                altitude,
                heading,
                isSpeedVisible,
                showAccuracy,
                speedUnit,
                speed,
                speedLimitSignType,
                altitudeUnit,
                showHeading,
                speedometerRange,
                duration
            )
        }
    )
}
