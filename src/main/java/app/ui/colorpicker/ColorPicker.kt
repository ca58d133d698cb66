/*
 * Lays out the settings view model's preset colours as a wrapping row of swatches, frames the
 * selected one with a thicker border and reports each tap to the caller. The selection lives in
 * local state seeded from initialColor, so the frame moves as soon as a swatch is tapped.
 */
package app.ui.colorpicker

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.dropdown.ArgbContent
import app.flow.SettingsViewModel

/**
 * Written from its call (the speedometer page's colour section): the settings' preset colours
 * (SettingsRepository.colorOptions), each drawn by the swatch ArgbContent. The chosen one is
 * framed; a tap chooses a colour and hands it to [onColorSelected].
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun colorPicker(
    initialColor: Color,
    onColorSelected: (Color) -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // The state is keyed on initialColor, so a new initial colour from the caller resets the
    // choice to it; otherwise a tapped choice survives recomposition.
    var chosen by remember(initialColor) { mutableStateOf(initialColor) }
    FlowRow(
        Modifier.padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Equality with chosen picks a 3.dp or a 1.dp border. The semantics give the colour as
        // eight hex digits of its ARGB int (opaque red gives #FFFF0000) and mark the selected
        // swatch.
        viewModel.userDefaults.colorOptions.forEach { option ->
            Box(
                Modifier
                    .border(if (option == chosen) 3.dp else 1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(12.dp))
                    .semantics { contentDescription = "#%08X".format(option.toArgb()); selected = option == chosen }
                    .clickable {
                        // The local choice is set before the callback, so the frame follows the
                        // tap whatever onColorSelected does with the colour.
                        chosen = option
                        onColorSelected(option)
                    }
                    .padding(8.dp),
            ) {
                // ArgbContent is invoked as a plain composable function with the current composer
                // and zero change flags; it receives the Color's packed 64-bit value as a Long,
                // not the ARGB int.
                @Suppress("UNCHECKED_CAST")
                (ArgbContent(option.value.toLong()) as (Composer, Int) -> Unit).invoke(currentComposer, 0)
            }
        }
    }
}
