package app.speedometer.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.hilt.navigation.compose.hiltViewModel
import app.activity.AltitudeUnit
import app.activity.AngleRange
import app.activity.ColorScheme
import app.activity.SpeedUnit
import app.flow.SettingsViewModel
import app.layout.params.Neon
import app.layout.params.SpeedViewGpsLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.ui2.MapLayerAction
import app.ui2.SliderLambda
import track.ui.TrackFlowsViewModel
import ui.gesture.SpeedometerComposables.LiveFix
import ui.gesture.SpeedometerComposables.SpeedometerGauge
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import luo.gpstracker.R

// Written from their calls: the floating speed window's content (app/ui2/LambdaDispatchOverlay.kt), the
// weather badge's icon (its restart lambda app/mapcontrol/TextOverlayAction.java), the SpeedView GPS
// gauge of MapLayerAction's kind 1 and the dashboard's panel that builds it, the sport layout's glow.
object UiHelpers {
    /**
     * The speed over its unit in [color] on a dark rounded plate that fills the window; text sizes
     * follow [size], the window's side in dp.
     */
    @Composable
    fun speedViewGps(modifier: Modifier, size: Int, speed: Int, unit: String, color: Color) {
        Box(modifier.fillMaxSize().background(Color(0xCC000000), RoundedCornerShape(percent = 25)), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(speed.toString(), color = color, fontSize = (size * 0.36f).sp, fontWeight = FontWeight.Bold, lineHeight = (size * 0.4f).sp)
                Text(unit, color = color, fontSize = (size * 0.14f).sp, lineHeight = (size * 0.16f).sp)
            }
        }
    }

    /**
     * The weather condition's icon ([iconUri], an SVG) [width] dp high with [text] beside it; the
     * thermostat icon stands in while it loads or when it cannot be had.
     */
    @Composable
    fun WeatherIcon(width: Float, text: String, iconUri: String, fontFamily: FontFamily, bold: Boolean) {
        val context = LocalContext.current
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            AsyncImage(
                model = ImageRequest.Builder(context).data(iconUri).decoderFactory(SvgDecoder.Factory()).build(),
                contentDescription = null,
                modifier = Modifier.size(width.dp),
                placeholder = painterResource(R.drawable.ic_device_thermostat_24px_thin),
                error = painterResource(R.drawable.ic_device_thermostat_24px_thin),
            )
            if (text.isNotEmpty()) {
                Text(
                    text,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = (width * 0.6f).sp,
                    fontFamily = fontFamily,
                    fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
                )
            }
        }
    }
    /**
     * The SpeedView GPS gauge at the live fix ([LiveFix]; MapLayerAction's kind 1, as EvSpeedometerWithViewModel
     * for the EV): its dial is SliderLambda's kind 1 (the first commit's SpeedView with the value in
     * [color]), with the speed, altitude, heading and speed limit sign of [SpeedometerGauge]. The
     * flags are the speed limit warning, the altitude, the compass, the side gauge and the hide-speed switch.
     */
    @Composable
    fun SpeedViewGpsWithViewModel(
        modifier: Modifier = Modifier,
        params: SpeedViewGpsLayoutParams,
        showSpeedLimit: Boolean,
        showAltitude: Boolean,
        showHeading: Boolean,
        speedUnit: SpeedUnit,
        speedometerRange: AngleRange,
        speedLimit: Double,
        speedLimitSignType: ColorScheme,
        altitudeUnit: AltitudeUnit,
        compact: Boolean,
        layoutType: SpeedometerLayoutType,
        color: Long,
        hideSpeed: Boolean,
        trackFlowsViewModel: TrackFlowsViewModel = hiltViewModel(),
    ) {
        val dial = rememberComposableLambda(-716431849, true, SliderLambda(params, speedometerRange, layoutType, color, hideSpeed, 1))
        LiveFix(trackFlowsViewModel, showHeading) { speed, heading ->
            SpeedometerGauge(
                modifier, params, { dial(it, currentComposer, 0) }, speed, heading,
                showAltitude, showHeading, compact, speedUnit, speedLimit, speedLimitSignType, altitudeUnit, showSpeedLimit, layoutType,
            )
        }
    }

    /**
     * The dashboard's SpeedView GPS panel (as the EV's SpeedometerPanel): the settings' states in
     * the order MapLayerAction's kind 1 constructor takes them, drawn through that kind.
     */
    @Composable
    fun SpeedViewGpsPanel(
        params: SpeedViewGpsLayoutParams,
        compact: Boolean,
        layoutType: SpeedometerLayoutType,
        settingsViewModel: SettingsViewModel = hiltViewModel(),
    ) {
        val showSpeedLimit = settingsViewModel.isShowSpeedLimitWarning.collectAsState()
        val speedUnit = settingsViewModel.speedUnit.collectAsState()
        val range = settingsViewModel.rangeOption.collectAsState()
        val showAltitude = settingsViewModel.isShowAltitude.collectAsState()
        val showHeading = settingsViewModel.isShowCompass.collectAsState()
        val speedLimit = settingsViewModel.speedLimitValue.collectAsState()
        val signType = settingsViewModel.speedLimitType.collectAsState()
        val altitudeUnit = settingsViewModel.lengthUnit.collectAsState()
        val color = settingsViewModel.coordinateFormat11.collectAsState()
        val hideSpeed = settingsViewModel.hideSpeedValue.collectAsState()
        val gauge = rememberComposableLambda(
            -1150356237, true,
            MapLayerAction(params, compact, layoutType, showSpeedLimit, showAltitude, showHeading, speedUnit, range, speedLimit, signType, altitudeUnit, color, hideSpeed),
        )
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { gauge(currentComposer, 0) }
    }

    /**
     * The sport altitude/temperature layout's overlay (LambdaDispatch id 17): the glow of the 270
     * degree ring in the layout's colours, under the scale, turned with [layoutType].
     */
    @Composable
    fun neonSpeedometer(modifier: Modifier = Modifier, params: Neon, layoutType: SpeedometerLayoutType) {
        val size = with(LocalDensity.current) { params.minWidth.toDp() }
        Canvas(modifier.size(size)) {
            val glow = Brush.sweepGradient(params.colors, center)
            val topLeft = Offset(center.x - params.ringRadius, center.y - params.ringRadius)
            val ring = Size(2 * params.ringRadius, 2 * params.ringRadius)
            // Wider and fainter strokes outwards make the glow.
            for (i in 1..3) {
                drawArc(glow, 135f + layoutType.rotation, 270f, false, topLeft, ring, 0.12f, Stroke(params.ringWidth * (1f + 0.5f * i)))
            }
        }
    }
}
