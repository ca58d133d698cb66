package app.speedometer.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import anim.EvSpeedometerDial
import anim.LocalSpeedUnit
import app.activity.AltitudeUnit
import app.activity.AngleRange
import app.activity.ColorScheme
import app.activity.LocationSource
import app.activity.SpeedUnit
import app.animation2.AnimatedVisibilityContent
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.GpsTrackerLayoutParams
import app.layout.params.SpeedViewGpsLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.layout.params.SportLayoutParams
import app.maps2.SpeedometerDial
import chart.canvas.GpsTrackerDial
import gauge.SpeedViewGpsDial

/**
 * One speedometer type drawn [size] wide: its gauge at [speed], which is in [speedUnit] like
 * [speedRange], in [color] where the type has one, with the altitude (metres) and heading below
 * it when shown, and the speed limit sign in its style when the warning is on. The accuracy,
 * labels and weather flags name readouts this picture leaves out.
 */
@Composable
fun speedometerPreview(
    type: LocationSource,
    size: Dp,
    speed: Double,
    heading: Double,
    altitude: Double,
    speedUnit: SpeedUnit,
    speedRange: AngleRange,
    speedLimitStyle: ColorScheme,
    speedLimitWarning: Boolean,
    speedLimit: Double,
    showHeading: Boolean,
    showAccuracy: Boolean,
    showAltitude: Boolean,
    showLabels: Boolean,
    showWeather: Boolean,
    color: Color,
) {
    val px = with(LocalDensity.current) { size.toPx() }
    val value = speed.toFloat()
    val down = SpeedometerLayoutType.DOWN
    Box(Modifier.size(size), contentAlignment = Alignment.Center) {
        when (type) {
            LocationSource.GPS_TRACKER ->
                GpsTrackerDial(remember(px) { GpsTrackerLayoutParams(px) }, speedRange, value, down, speedUnit, false)
            // The SpeedView panel's unit label reads the gauge's unit.
            LocationSource.SPEED_VIEW_GPS -> CompositionLocalProvider(LocalSpeedUnit provides speedUnit) {
                SpeedViewGpsDial(remember(px) { SpeedViewGpsLayoutParams(px) }, speedRange, value, down, color.value.toLong(), false)
            }
            LocationSource.SPORT_SPEEDOMETER -> {
                val params = remember(px) { SportLayoutParams(px) }
                SpeedometerDial(params, speedRange, value, down, listOf(color), params.colors, false)
            }
            LocationSource.EV_SPEEDOMETER ->
                EvSpeedometerDial(remember(px) { EvSpeedometerLayoutParams(px, 1.0f) }, speedRange, value, down, color.value.toLong(), false)
        }
        Column(Modifier.align(Alignment.BottomCenter), horizontalAlignment = Alignment.CenterHorizontally) {
            val textStyle = MaterialTheme.typography.labelSmall
            if (showAltitude) Text("%.0f %s".format(altitude, AltitudeUnit.METER.label), style = textStyle)
            if (showHeading) Text("%.0f°".format(heading), style = textStyle)
        }
        // The sign's own content lambda picks the round or the plate sign from the style.
        val signSize = rememberUpdatedState(size * 0.25f)
        @Suppress("UNCHECKED_CAST")
        AnimatedVisibility(
            speedLimitWarning,
            Modifier.align(Alignment.TopEnd),
            content = AnimatedVisibilityContent(speedLimitStyle, speedLimit.toInt(), signSize, signSize)
                as @Composable AnimatedVisibilityScope.() -> Unit,
        )
    }
}

/** The GPS tracker's card: its gauge has fixed colours. */
@Composable
fun gpsTrackerPreview(
    size: Dp,
    speed: Double,
    heading: Double,
    altitude: Double,
    speedUnit: SpeedUnit,
    speedRange: AngleRange,
    speedLimitStyle: ColorScheme,
    speedLimitWarning: Boolean,
    speedLimit: Double,
    showHeading: Boolean,
    showAccuracy: Boolean,
    showAltitude: Boolean,
    showLabels: Boolean,
    showWeather: Boolean,
) = speedometerPreview(
    LocationSource.GPS_TRACKER, size, speed, heading, altitude, speedUnit, speedRange, speedLimitStyle,
    speedLimitWarning, speedLimit, showHeading, showAccuracy, showAltitude, showLabels, showWeather, Color.Unspecified,
)
