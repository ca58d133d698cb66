package speedometer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import app.activity.AngleRange
import app.activity.SpeedUnit
import app.input.UiHelpers
import app.layout.params.GpsTrackerLayoutParams
import app.layout.params.SpeedometerLayoutType
import chart.canvas.GpsTrackerScale

// The GPS tracker panel's slots, written from their calls in SpeedometerScreens.kt.

/** The dial slot: the rings, the band, the scale labels and the unit. */
@Composable
internal fun SpeedDial(
    params: GpsTrackerLayoutParams,
    speedUnit: SpeedUnit,
    speedometerRange: AngleRange,
    layoutType: SpeedometerLayoutType,
    showHeading: Boolean,
) = GpsTrackerScale(params, speedometerRange, layoutType, speedUnit)

/** The background slot: a dark disc under the dial. */
@Composable
internal fun GaugeBackground(params: GpsTrackerLayoutParams) {
    val size = with(LocalDensity.current) { (2f * params.radius).toDp() }
    Box(Modifier.size(size).background(Color(0xFF0D1220), CircleShape))
}

/**
 * The gauge's live content: the first commit's speed scale, its band lit up to [speed] (in the
 * unit of [speedometerRange]), within the rim of its colours.
 */
@Composable
internal fun SpeedometerDialFrame(
    params: GpsTrackerLayoutParams,
    speedometerRange: AngleRange,
    speed: Float,
    layoutType: SpeedometerLayoutType,
    showBearing: Boolean,
) {
    val size = with(LocalDensity.current) { params.minWidth.toDp() }
    UiHelpers.GpsSpeedScale(Modifier.size(size), speed.toDouble(), speedometerRange.max.toDouble(), params, layoutType, false)
}
