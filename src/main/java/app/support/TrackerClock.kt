/*
 * Draws a one-line clock of the current hours and minutes, sized from a pixel value and styled
 * with an app font and a theme color. A remembered text state starts at a placeholder and is
 * rewritten by a callback that MinuteTickEffect runs, and each rewrite recomposes the Text.
 */
package app.support

// Split out of TrackerComposables.kt (its companion's elapsedTimeTextPadding), whose other parts
// stay out of the build: the dashboard's clock.

import android.text.format.DateFormat
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import app.fonts.CustomFont as AppFont
import app.ui.common.MinuteTickEffect

@Composable
fun elapsedTimeTextPadding(
    modifier: Modifier = Modifier,
    sizePx: Float,
    font: AppFont = AppFont.DIN_CONDENSED,
    color: Color = MaterialTheme.colorScheme.onBackground
) {
    val density = LocalDensity.current
    val context = LocalContext.current
    // Converts pixels to sp with the current density and then halves the result: 96 px at density
    // 2 and font scale 1 is 48 sp, which gives 24 sp.
    val fontSize = remember(sizePx) { with(density) { sizePx.toSp() } * 0.5f }
    val fontFamily = remember(font, context) { font.load(context) }
    val style = remember(fontSize, fontFamily, color) {
        TextStyle(color = color, fontSize = fontSize, fontFamily = fontFamily)
    }
    val clockText = remember { mutableStateOf("-- : --") }
    // The lambda is remembered per context, so MinuteTickEffect receives the same one across
    // recompositions. Each run rereads the 24-hour setting, so 14:05 shows as "14 : 05" or as "02
    // : 05".
    val onTick: () -> kotlin.Unit = remember(context) {
        {
            val pattern = if (DateFormat.is24HourFormat(context)) "HH : mm" else "hh : mm"
            clockText.value = DateFormat.format(pattern, System.currentTimeMillis()).toString()
        }
    }
    MinuteTickEffect(onTick)
    Text(
        text = clockText.value,
        modifier = modifier,
        maxLines = 1,
        style = style
    )
}
