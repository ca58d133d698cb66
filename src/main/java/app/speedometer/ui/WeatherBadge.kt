package app.speedometer.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

/**
 * The dashboard's weather badge (written from its call in WeatherInfo): the condition icon at
 * [iconUri] with the [temperature] beside it when [showDetails], [size] dp high.
 */
@Composable
fun WeatherBadge(
    modifier: Modifier,
    showDetails: Boolean,
    temperature: String,
    iconUri: String,
    bold: Boolean,
    size: Float,
    fontFamily: FontFamily,
) {
    Box(modifier.padding(4.dp)) {
        UiHelpers.WeatherIcon(size, if (showDetails) temperature else "", iconUri, fontFamily, bold)
    }
}
