// TemperatureAndSpeedPanel, split out of SpeedometerScreens.kt: the dashboard's full GPS tracker
// gauge (SpeedometerScreens.SpeedometerPanel). Its slots SpeedScale, PanelBackground and
// SpeedReadouts are the panel's SpeedDial, GaugeBackground and SpeedAndAltitudeDisplay.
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

/**
 * speedometerRange reaches the layout only through the dial and readout slots, and the dial
 * ignores the panel's showHeading because it is always given false.
 */
@Composable
fun SpeedometerScreens.TemperatureAndSpeedPanel(
    modifier: Modifier = Modifier,
    dp: Float,
    speedUnit: SpeedUnit,
    altitudeUnit: AltitudeUnit,
    temperatureUnit: TemperatureUnit,
    speedometerRange: AngleRange,
    speedLimitSignType: ColorScheme,
    showTraffic: Boolean,
    speedLimit: Double,
    lat: Double,
    lon: Double,
    showAltitude: Boolean,
    showHeading: Boolean,
    showBearing: Boolean,
    bearing: Double
) {
    // The params depend on dp alone and are remembered on it, so every slot shares one instance.
    // It is rebuilt only when dp changes, and other argument changes leave it as it is.
    val layoutParams = remember(dp) { GpsTrackerLayoutParams(dp) }
    // The last four arguments are positional slots: the dial, the shared overlay lambda, the
    // background disc and the readouts. Swapping two slots that have the same lambda type would
    // still compile but would place the content in the wrong slot.
    SpeedometerComposables.AltitudeTemperatureLayout(
        layoutParams,
        speedUnit,
        altitudeUnit,
        temperatureUnit,
        speedLimitSignType,
        showTraffic,
        speedLimit,
        lat,
        lon,
        showAltitude,
        showHeading,
        showBearing,
        bearing,
        { SpeedDial(layoutParams, speedUnit, speedometerRange, SpeedometerLayoutType.DOWN, false) },
        SpeedometerScreens.overlayContentLambda,
        { GaugeBackground(layoutParams) },
        {
            // The readouts are fixed to DOWN like the dial, so both slots lay out for the same
            // orientation whatever the caller's screen uses.
            SpeedometerScreens.SpeedAndAltitudeDisplay(
                Modifier,
                layoutParams,
                showTraffic,
                false,
                lat,
                lon,
                showAltitude,
                showHeading,
                speedUnit,
                speedometerRange,
                speedLimit,
                speedLimitSignType,
                altitudeUnit,
                SpeedometerLayoutType.DOWN,
                showBearing
            )
        }
    )
}

