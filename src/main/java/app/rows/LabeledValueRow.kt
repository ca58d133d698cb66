package app.rows

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.fonts.CustomFont
import app.support.IconTextRow

// Written from its caller TrackInfoPanel (app/tracker/ui/TrackUtils.kt; its restart lambda is
// app/compose3/InfoRowContent.java): the first commit's icon/title/value row (IconTextRow), the
// label as its title and the value with its unit, in the primary colour when highlighted; sizes in px.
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
    val color = if (highlight) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onBackground
    IconTextRow(
        modifier, useIcons, icon, label, value = value + unitSuffix, iconSize = iconSize, textSize = labelSize,
        valueTextSize = valueSize, titleFont = labelFont, valueFont = valueFont, iconColor = color, textColor = color,
    )
}
