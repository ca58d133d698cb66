/*
 * Shows a dialog whose content is a card with 16dp rounded corners, filling the dialog's width
 * with 24dp padding, and holding topContent, middleContent and bottomContent stacked in that
 * order. Dialog calls onDismissRequest when the user asks to close it.
 */
package luo.gpstracker.tab.map.baidu.navigation.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/** A dialog on a rounded card, its three parts one below the other (written from BaiduGuideActivity's call). */
@Composable
fun RoundedCornerDialog(
    onDismissRequest: () -> Unit,
    topContent: @Composable () -> Unit,
    middleContent: @Composable () -> Unit,
    bottomContent: @Composable () -> Unit,
) {
    Dialog(onDismissRequest = onDismissRequest) {
        // Surface gives the card its background, clipped to the rounded shape.
        Surface(shape = RoundedCornerShape(16.dp)) {
            // Column stacks the three slots with no space between them, so each slot adds its own
            // spacing.
            Column(Modifier.fillMaxWidth().padding(24.dp)) {
                topContent()
                middleContent()
                bottomContent()
            }
        }
    }
}
