/*
 * Renders two Compose dashboard pieces: a row with an optional tinted icon, a title stacked over a
 * subtitle, and a value text, plus an EV speedometer made of a scale and an indicator layered in
 * one Box. The row converts the pixel sizes it is given to sp and dp using the current density,
 * and loads both font families from the passed font objects. The gauge passes its layout type and
 * parameters unchanged to both layers.
 */
package app.support

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import app.fonts.CustomFont as AppFont
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.SpeedometerLayoutType

// The first commit's icon/title/value row and EV gauge of the merged app/support/JsonUtils.kt; the
// rest of it waits in JsonUtilsParts.kt (README, "Dashboard", "Speedometer gauges").

@Composable
fun IconTextRow(
    modifier: Modifier,
    showIcon: Boolean,
    iconRes: Int,
    title: String,
    subtitle: String = "",
    value: String,
    iconSize: Float,
    textSize: Float,
    valueTextSize: Float,
    titleFont: AppFont?,
    valueFont: AppFont?,
    iconColor: Color,
    textColor: Color,
) {
    val density = LocalDensity.current
    val context = LocalContext.current
    // The pixel size becomes sp through the density, dividing by density times font scale: 48f at
    // density 2 and font scale 1 gives 24.sp. The remember is keyed only on textSize, so a later
    // density change does not recompute it.
    val titleFontSize = remember(textSize) { with(density) { textSize.toSp() } }
    // The subtitle is half the title pixel size, so 48f becomes 24px, which is 12.sp at density 2.
    val subtitleFontSize = remember(textSize) { with(density) { (0.5f * textSize).toSp() } }
    val valueFontSize = remember(valueTextSize) { with(density) { valueTextSize.toSp() } }
    val iconSizeDp = remember(iconSize) { with(density) { iconSize.toDp() } }
    // Both fonts must be non-null, because a null throws at the !! on first composition and again
    // whenever the key changes.
    val titleFontFamily = remember(titleFont) { titleFont!!.load(context) }
    val valueFontFamily = remember(valueFont) { valueFont!!.load(context) }
    // These styles are not keyed on textColor, so each use reapplies textColor through copy to
    // pick up colour changes.
    val titleStyle = remember(titleFontSize, titleFontFamily) {
        TextStyle(color = textColor, fontSize = titleFontSize, fontFamily = titleFontFamily)
    }
    // The subtitle is drawn with the value font family, not the title one.
    val subtitleStyle = remember(subtitleFontSize, valueFontFamily) {
        TextStyle(color = textColor, fontSize = subtitleFontSize, fontFamily = valueFontFamily)
    }
    val valueStyle = remember(valueFontSize, valueFontFamily) {
        TextStyle(color = textColor, fontSize = valueFontSize, fontFamily = valueFontFamily)
    }
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When showIcon is false, no space is reserved, and the title column starts at the row's
        // start.
        if (showIcon) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = "Icon",
                modifier = Modifier.size(iconSizeDp),
                colorFilter = ColorFilter.tint(iconColor),
            )
        }
        Column {
            Text(
                text = title,
                modifier = with(this@Row) { Modifier.alignByBaseline() },
                style = titleStyle.copy(color = textColor),
            )
            Text(
                text = subtitle,
                modifier = with(this@Row) { Modifier.alignByBaseline() },
                style = subtitleStyle.copy(color = textColor),
            )
        }
        // No weight or spacer is used, so the value sits directly after the title column.
        Text(
            text = value,
            style = valueStyle.copy(color = textColor),
        )
    }
}

@Composable
fun EvSpeedometer(
    modifier: Modifier,
    value: Float,
    enabled: Boolean,
    layoutType: SpeedometerLayoutType,
    evSpeedometerLayoutParameters: EvSpeedometerLayoutParams,
) {
    // The Box stacks its children, so the indicator is drawn over the scale.
    Box(modifier = modifier.fillMaxSize()) {
        // The scale always receives enabled = true; only the indicator gets the caller's enabled
        // flag.
        EvSpeedometerScale(
            evSpeedometerLayoutParameters = evSpeedometerLayoutParameters,
            layoutType = layoutType,
            enabled = true,
        )
        EvSpeedometerIndicator(value, enabled, layoutType, evSpeedometerLayoutParameters)
    }
}
