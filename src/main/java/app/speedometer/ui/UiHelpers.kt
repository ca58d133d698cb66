package app.speedometer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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

// Written from its callers (the weather badge and its restart lambda app/mapcontrol/TextOverlayAction.java).
object UiHelpers {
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
