/*
 * Draws one centred column: an optional tinted icon, the value text with its unit, and the label
 * text. Each size is converted from pixels through the current density, and each font family is
 * loaded once per font.
 */
package app.cards

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import app.fonts.CustomFont

// Written from its caller TrackInfoPanel (app/tracker/ui/TrackUtils.kt; its restart lambda is
// app/compose3/ButtonContent.java): an icon, a value with its unit and its label, one under the
// other; sizes in px.
@Composable
fun ValueLabels(
    modifier: Modifier = Modifier,
    useIcons: Boolean,
    icon: Int,
    value: String,
    unitSuffix: String = "",
    label: String,
    iconSize: Float,
    valueSize: Float,
    labelSize: Float,
    valueFont: CustomFont,
    labelFont: CustomFont,
    valueColor: Color = MaterialTheme.colorScheme.onBackground,
    labelColor: Color = MaterialTheme.colorScheme.onBackground,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // The font loads again only when the font argument changes; the context from that first load
    // is kept.
    val valueFamily = remember(valueFont) { valueFont.load(context) }
    val labelFamily = remember(labelFont) { labelFont.load(context) }
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        if (useIcons) {
            // The icon has the value colour, not the label colour, and no content description. For
            // example, 48 px at density 2 gives 24 dp.
            Icon(painterResource(icon), null, Modifier.size(with(density) { iconSize.toDp() }), tint = valueColor)
        }
        // The suffix is appended with no space, and its empty default leaves only the value.
        Text(value + unitSuffix, style = TextStyle(color = valueColor, fontSize = with(density) { valueSize.toSp() }, fontFamily = valueFamily))
        Text(label, style = TextStyle(color = labelColor, fontSize = with(density) { labelSize.toSp() }, fontFamily = labelFamily))
    }
}
