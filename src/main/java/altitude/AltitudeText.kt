package altitude

import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import app.activity.AltitudeUnit

/**
 * The altitude readout (written from its call in app/input/UiHelpers.kt `AltitudeView`):
 * [altitude] (metres) in [altitudeUnit], with its unit when [showUnit], [textSize] px high in
 * [fontFamily], centred in [width].
 */
@Composable
fun AltitudeText(
    altitude: Double,
    altitudeUnit: AltitudeUnit,
    fontFamily: androidx.compose.ui.text.font.FontFamily,
    showUnit: Boolean,
    textSize: Float,
    width: Dp,
) {
    val value = "%.0f".format(altitude * altitudeUnit.factor)
    Text(
        if (showUnit) "$value ${altitudeUnit.label}" else value,
        Modifier.width(width),
        style = TextStyle(
            color = MaterialTheme.colorScheme.onBackground, fontFamily = fontFamily, textAlign = TextAlign.Center,
            fontSize = with(LocalDensity.current) { textSize.toSp() },
        ),
    )
}
