package app.ui.permission

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import luo.gpstracker.R

/**
 * Written from its calls (app/overlay/OverlaySettingsScreen.kt): while [show], explains why a
 * permission is wanted when [shouldShowRationale], with [onAction] (the request) and Cancel;
 * otherwise the request goes out at once.
 */
@Composable
fun PermissionRationaleDialog(
    show: Boolean,
    shouldShowRationale: Boolean,
    title: String,
    message: String,
    onAction: () -> Unit,
    onDismiss: () -> Unit,
) {
    if (!show) return
    if (!shouldShowRationale) {
        LaunchedEffect(Unit) {
            onAction()
            onDismiss()
        }
        return
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton({ onAction(); onDismiss() }) { Text(stringResource(R.string.allow)) } },
        dismissButton = { TextButton(onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(title) },
        text = { Text(message) },
    )
}
