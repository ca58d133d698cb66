package app.speedometer.ui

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import luo.gpstracker.R

// Written from their calls: the floating speed window's content (app/ui2/LambdaDispatchOverlay.kt), and the
// weather badge's icon (its restart lambda app/mapcontrol/TextOverlayAction.java).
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
}
