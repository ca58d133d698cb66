package ui.gesture

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import anim.LocalSpeedUnit
import app.activity.AltitudeUnit
import app.compass.HeadingReadout
import app.compass.SensorAwareCompass
import app.activity.ColorScheme
import app.activity.SpeedUnit
import app.activity.TemperatureUnit
import app.animation2.AnimatedVisibilityContent
import app.flow.SettingsViewModel
import app.layout.params.DialLayoutParams
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.SpeedViewGpsLayoutParams
import app.speedometer.ui.UiHelpers
import app.layout.params.GpsTrackerLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.layout.params.SportLayoutParams
import app.ui2.SpeedometerPanel
import app.util.UnitConverter
import app.media.LegacyMediaViewModel
import speedometer.ui.SpeedometerScreens
import track.ui.TrackFlowsViewModel
import ui.speedometer.SpeedometerScreen

// Written from its callers (speedometer/ui/SpeedometerScreens.kt and the restart lambdas
// ui/gesture/PanelContent.java, PagerContent.java, ModeSwitchContent.java): only the members that
// the joined panels call.
object SpeedometerComposables {

    /**
     * A gauge's four slots stacked in one box the size of [layoutParams]: the [background], the
     * [dial] (its scale), the [overlay] (a shared composable lambda in every caller) and the
     * [readouts] on top. The flags are the panel's display settings; [compact] is the panel's own.
     */
    @Composable
    fun CompassLayout(
        layoutParams: DialLayoutParams,
        dial: @Composable () -> Unit,
        overlay: ComposableLambda,
        background: @Composable () -> Unit,
        readouts: @Composable () -> Unit,
        showFirst: Boolean,
        showSecond: Boolean,
        layoutType: SpeedometerLayoutType,
        compact: Boolean,
    ) {
        val size = with(LocalDensity.current) { layoutParams.minWidth.toDp() }
        Box(Modifier.size(size), contentAlignment = Alignment.Center) {
            background()
            dial()
            overlay.invoke(currentComposer, 0)
            readouts()
        }
    }

    /**
     * The altitude/temperature layouts' frame (written from its callers, the GPS tracker's
     * `TemperatureAndSpeedPanel`, the sport `SpeedometerWithAltitude`, the EV
     * `SpeedometerWithTemperature` and `SliderContent`): the slots stacked as in [CompassLayout],
     * and above the dial the [temperature] (kept in °C) in [temperatureUnit] when [showTemperature].
     * The speed limit, the two fix values, the altitude and heading flags are the readouts slot's,
     * which each caller hands it with them.
     */
    @Composable
    fun AltitudeTemperatureLayout(
        layoutParams: DialLayoutParams,
        speedUnit: SpeedUnit,
        altitudeUnit: AltitudeUnit,
        temperatureUnit: TemperatureUnit,
        speedLimitSignType: ColorScheme,
        showSpeedLimit: Boolean,
        speedLimit: Double,
        first: Double,
        second: Double,
        showAltitude: Boolean,
        showHeading: Boolean,
        showTemperature: Boolean,
        temperature: Double,
        dial: @Composable () -> Unit,
        overlay: ComposableLambda,
        background: @Composable () -> Unit,
        readouts: @Composable () -> Unit,
    ) {
        val density = LocalDensity.current
        val size = with(density) { layoutParams.minWidth.toDp() }
        Box(Modifier.size(size), contentAlignment = Alignment.Center) {
            background()
            dial()
            overlay.invoke(currentComposer, 0)
            readouts()
            if (showTemperature) {
                val textColor = if (layoutParams is GpsTrackerLayoutParams) Color.White else MaterialTheme.colorScheme.onBackground
                Text(
                    temperatureUnit.format(temperature),
                    Modifier.align(Alignment.Center).offset(y = -size * 0.2f),
                    style = TextStyle(color = textColor, fontSize = with(density) { (layoutParams.smallTextSize * 0.4f).toSp() }),
                )
            }
        }
    }

    /**
     * The live part of a gauge: [content] draws the needle at [speed] (km/h) in [speedUnit];
     * below it the speed in digits, the last fix's altitude in [altitudeUnit] and the [heading]
     * when shown, and the speed limit sign in its [speedLimitSignType] while the warning is on.
     * A compact side gauge shows the speed alone. The dashboard hands it the live fix ([LiveFix]),
     * the settings cards their sample values.
     */
    @Composable
    fun SpeedometerGauge(
        modifier: Modifier?,
        layoutParams: DialLayoutParams,
        content: @Composable (Float) -> Unit,
        speed: Double,
        heading: Double,
        showAltitude: Boolean,
        showHeading: Boolean,
        compact: Boolean,
        speedUnit: SpeedUnit,
        speedLimit: Double,
        speedLimitSignType: ColorScheme,
        altitudeUnit: AltitudeUnit,
        showSpeedLimit: Boolean,
        layoutType: SpeedometerLayoutType = SpeedometerLayoutType.DOWN,
    ) {
        val altitude = hiltViewModel<TrackFlowsViewModel>().trackState.collectAsState().value.altitude
        val shown = UnitConverter.convertSpeed(speed.toFloat(), speedUnit)
        val density = LocalDensity.current
        val size = with(density) { layoutParams.minWidth.toDp() }
        Box((modifier ?: Modifier).size(size), contentAlignment = Alignment.Center) {
            CompositionLocalProvider(LocalSpeedUnit provides speedUnit) { content(shown.toFloat()) }
            // The GPS tracker's face is dark in every theme; the others follow the theme.
            val textColor = if (layoutParams is GpsTrackerLayoutParams) Color.White else MaterialTheme.colorScheme.onBackground
            val digits = with(density) { (layoutParams.digitTextSize * 0.5f).toSp() }
            Text(
                "%.0f".format(shown),
                Modifier.align(Alignment.Center).offset(y = size * 0.16f),
                style = TextStyle(color = textColor, fontSize = digits, fontWeight = FontWeight.Bold),
            )
            Column(
                Modifier.align(Alignment.BottomCenter).offset(y = -size * 0.05f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val style = TextStyle(color = textColor, fontSize = with(density) { (layoutParams.smallTextSize * 0.4f).toSp() })
                if (!compact && showAltitude) {
                    Text("%.0f %s".format(altitude * altitudeUnit.factor, altitudeUnit.label), style = style)
                }
                // The compass switch shows the heading and its cardinal direction.
                if (!compact && showHeading) HeadingReadout(heading.toFloat(), style.fontSize, style.fontSize, color = textColor)
            }
            // The weather switch shows the weather badge at the top start (the first commit's weather slot).
            val showWeather = hiltViewModel<SettingsViewModel>().isShowWeather.collectAsState().value
            Box(Modifier.align(Alignment.TopStart)) {
                ErrorTextContent(!compact && showWeather, false, size.value * 0.08f, FontFamily.Default).invoke(currentComposer, 0)
            }
            // The now-playing card (the first commit's HighlightContent) while another app's session is followed.
            val playing = hiltViewModel<LegacyMediaViewModel>().state.uiState.collectAsState().value.currentPackage.isNotEmpty()
            HighlightContent(!compact && playing, layoutParams, layoutType, size.value * 0.5f, null, false, null).invoke(currentComposer, 0)
            val signSize = rememberUpdatedState(size * 0.25f)
            @Suppress("UNCHECKED_CAST")
            AnimatedVisibility(
                showSpeedLimit && !compact,
                Modifier.align(Alignment.TopEnd),
                content = AnimatedVisibilityContent(speedLimitSignType, speedLimit.toInt(), signSize, signSize)
                    as @Composable AnimatedVisibilityScope.() -> Unit,
            )
        }
    }

    /**
     * The live fix for the dashboard's gauges: the last fix's speed (km/h) and, when [withHeading],
     * the compass's heading (the compass listens only then), handed to [content].
     */
    @Composable
    fun LiveFix(trackFlows: TrackFlowsViewModel, withHeading: Boolean, content: @Composable (speed: Double, heading: Double) -> Unit) {
        val speed = trackFlows.trackState.collectAsState().value.speed.toDouble()
        if (withHeading) SensorAwareCompass { azimuth, _, _, _ -> content(speed, azimuth.toDouble()) } else content(speed, 0.0)
    }

    /** The panel of the gauge type that [layoutParams] belong to, reading its settings itself. */
    @Composable
    fun SpeedometerDispatch(layoutParams: DialLayoutParams, layoutType: SpeedometerLayoutType, compact: Boolean) {
        when (layoutParams) {
            is GpsTrackerLayoutParams -> SpeedometerScreens.SpeedometerPanel(
                gpsTrackerLayoutParameters = layoutParams, showTraffic = compact, layoutType = layoutType,
            )
            is SportLayoutParams -> SpeedometerScreen(
                sportSpeedometerLayoutParameters = layoutParams, usePeakAltitude = compact, layoutType = layoutType,
            )
            is EvSpeedometerLayoutParams -> SpeedometerPanel(
                evSpeedometerLayoutParams = layoutParams, enabledC = compact, layoutType = layoutType,
            )
            is SpeedViewGpsLayoutParams -> UiHelpers.SpeedViewGpsPanel(layoutParams, compact, layoutType)
        }
    }
}
