package app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// The settings pages' rows, written from their calls (app/dropdown/SettingsScreens.kt and the
// settings menu).

/** The padding of a settings row's content. */
fun settingsItemPadding(): PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 12.dp)

/** A line between rows, starting [start] in from the left (past the rows' icons). */
@Composable
fun divider(start: Dp) = HorizontalDivider(Modifier.padding(start = start))

/** An icon, a title and a trailing part in one clickable row. */
@Composable
fun iconTextItem(
    icon: Int,
    iconTint: Color,
    horizontalPadding: Dp,
    backgroundColor: Color,
    title: String,
    titleStyle: TextStyle,
    spacing: Dp,
    onClick: () -> Unit,
    trailing: @Composable RowScope.() -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().background(backgroundColor).clickable(onClick = onClick)
            .padding(settingsItemPadding()).padding(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(spacing + 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painterResource(icon), null, tint = iconTint)
        Text(title, Modifier.weight(1f), style = titleStyle)
        trailing()
    }
}

/** A switch row: tapping the row or the switch hands the new state to [onCheckedChange]. */
@Composable
fun switchRow(title: String, icon: Int, onCheckedChange: (Boolean) -> Unit, checked: Boolean) =
    iconTextItem(
        icon, MaterialTheme.colorScheme.primary, 0.dp, Color.Transparent, title,
        MaterialTheme.typography.bodyLarge, 8.dp, { onCheckedChange(!checked) },
    ) { Switch(checked, onCheckedChange) }

/** The rounded shape of a settings row. */
fun settingsItemShape(): Shape = RoundedCornerShape(12.dp)

/** A large icon over a centred text (the floating window page's permission cards). */
@Composable
fun IconText(iconRes: Int, iconTint: Color, iconSize: Dp, contentColor: Color, text: String, textStyle: TextStyle) {
    Column(Modifier.fillMaxWidth().background(contentColor), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(painterResource(iconRes), null, Modifier.size(iconSize), tint = iconTint)
        Text(text, style = textStyle)
    }
}

/** An icon, a label and the shown value over a slider of [range]. */
@Composable
fun SliderSetting(icon: Int, label: String, value: Float, displayValue: String, range: ClosedFloatingPointRange<Float>, onValueChange: (Float) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(settingsItemPadding())) {
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(painterResource(icon), null, tint = MaterialTheme.colorScheme.primary)
            Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
            Text(displayValue, style = MaterialTheme.typography.bodyLarge)
        }
        Slider(value, onValueChange, valueRange = range)
    }
}

/** iconTextItem in [shape], with [modifier] around it. */
@Composable
fun ClickableSetting(
    modifier: Modifier, iconRes: Int, iconTint: Color, iconPadding: Dp, contentColor: Color, label: String,
    textStyle: TextStyle, spacing: Dp, onClick: () -> Unit, shape: Shape, trailingContent: @Composable () -> Unit,
) = Column(modifier.clip(shape)) {
    iconTextItem(iconRes, iconTint, iconPadding, contentColor, label, textStyle, spacing, onClick) { trailingContent() }
}

// List parts shared with the detail screen, written from their calls.
object SettingsItems {
    // Written from its call (app/signin/SignInUi.kt): an empty gap of the given paddings in dp.
    @Composable
    fun spacer(start: Float, top: Float, end: Float, bottom: Float) {
        Spacer(Modifier.padding(start.dp, top.dp, end.dp, bottom.dp))
    }

    /** A thin divider between rows, indented by startIndent (TrackInfoCard's rows). */
    @Composable
    fun ArcCornersMaterial3Divider(startIndent: Dp) = divider(startIndent)

    /** A switch row on [modifier]'s background (the display page's full-screen switch). */
    @Composable
    fun SettingsSwitchItem(modifier: Modifier, icon: Int, title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) =
        Box(modifier) { switchRow(title, icon, onCheckedChange, checked) }

    /** A row with an icon, a title over its value, and a trailing icon (the language row). */
    @Composable
    fun settingsItem(
        modifier: Modifier, icon: Int, iconTint: Color, titleColor: Color, title: String,
        titleStyle: TextStyle, subtitle: String, trailingIcon: Int,
    ) = Row(
        modifier.padding(settingsItemPadding()),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painterResource(icon), null, tint = iconTint)
        Column(Modifier.weight(1f)) {
            Text(title, color = titleColor, style = titleStyle)
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        }
        Icon(painterResource(trailingIcon), null)
    }
}
