package app.rows

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.fonts.CustomFont

// Written from its caller TrackInfoPanel (app/tracker/ui/TrackUtils.kt; its restart lambda is
// app/compose3/InfoRowContent.java): an icon and a label at the start, the value with its unit at
// the end, in the primary colour when highlighted; sizes in px.
@Composable
fun LabeledValueRow(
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
    highlight: Boolean = false,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val valueFamily = remember(valueFont) { valueFont.load(context) }
    val labelFamily = remember(labelFont) { labelFont.load(context) }
    val color = if (highlight) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onBackground
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (useIcons) {
            Icon(painterResource(icon), null, Modifier.size(with(density) { iconSize.toDp() }), tint = color)
        }
        Text(label, Modifier.weight(1f), style = TextStyle(color = color, fontSize = with(density) { labelSize.toSp() }, fontFamily = labelFamily))
        Text(value + unitSuffix, style = TextStyle(color = color, fontSize = with(density) { valueSize.toSp() }, fontFamily = valueFamily))
    }
}
