package app.overlay

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import app.flow.SettingsViewModel
import luo.gpstracker.overlay.SpeedOverlayService

// Written from their calls in OverlaySettingsScreen.kt.

/**
 * While the page is shown with every permission it needs, the floating window runs as its
 * preview; otherwise it is stopped.
 */
fun updateOverlayService(context: Context, enabled: Boolean) {
    val intent = Intent(context, SpeedOverlayService::class.java)
    if (enabled) context.startService(intent) else context.stopService(intent)
}

// The text colours offered for the window's speed.
private val overlayColors = listOf(Color.Cyan, Color.White, Color.Yellow, Color.Green, Color.Red, Color.Magenta)

/** The colour sheet's content: one swatch per colour; a tap stores it as the window's colour. */
@Composable
fun OverlayColorPicker(settingsViewModel: SettingsViewModel, color: State<Color>) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        overlayColors.forEach { option ->
            Box(
                Modifier.size(40.dp).background(option, CircleShape)
                    .border(if (option == color.value) 3.dp else 1.dp, MaterialTheme.colorScheme.outline, CircleShape)
                    .clickable { settingsViewModel.setOverlayColor(option.toArgb()) },
            )
        }
    }
}

/** The chosen colour as a small disc. */
@Composable
fun ColorPreview(color: Color) = Box(Modifier.size(24.dp).background(color, CircleShape))
