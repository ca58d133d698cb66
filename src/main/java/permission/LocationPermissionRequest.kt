package permission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Asks for the location permission when [visible] turns true. Written from its caller,
 * app/app/dashboard/DashboardKt.kt; the rationale dialog that would offer [onOpenSettings] is the
 * compiled-form LocationPermissionRequest of app/dispatch/UiHelpers.kt, not in the build yet.
 */
@Composable
fun LocationPermissionRequest(visible: Boolean, onRequest: () -> Unit, onOpenSettings: () -> Unit) {
    LaunchedEffect(visible) {
        if (visible) onRequest()
    }
}
