/*
 * Wraps material3's ModalBottomSheet for the settings screens and emits nothing while show is
 * false. Each flag sets one sheet option: full height, skipping the half-expanded stop, the drag
 * handle, and closing on an outside tap.
 */
package app.ui.modalsheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Written from its call (app/overlay/OverlaySettingsScreen.kt): material3's modal sheet with a
 * title over the content while [show].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsBottomSheet(
    show: Boolean,
    onDismissRequest: () -> Unit,
    fillMaxHeight: Boolean,
    skipPartiallyExpanded: Boolean,
    shape: Shape,
    showDragHandle: Boolean,
    dismissOnOutsideClick: Boolean,
    contentColor: Color,
    title: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // Returning early also drops the remembered sheet state, so each time show turns true the
    // sheet starts from a fresh state.
    if (!show) return
    // A transparent contentColor counts as no choice and gives the default container colour; any
    // other colour fills the sheet.
    ModalBottomSheet(
        onDismissRequest,
        if (fillMaxHeight) Modifier.fillMaxHeight() else Modifier,
        rememberModalBottomSheetState(skipPartiallyExpanded),
        shape = shape,
        containerColor = if (contentColor == Color.Transparent) BottomSheetDefaults.ContainerColor else contentColor,
        dragHandle = if (showDragHandle) ({ BottomSheetDefaults.DragHandle() }) else null,
        properties = ModalBottomSheetProperties(shouldDismissOnClickOutside = dismissOnOutsideClick),
    ) {
        // The 16 dp padding goes around the title and the content together.
        Column(Modifier.padding(16.dp)) {
            title()
            content()
        }
    }
}
