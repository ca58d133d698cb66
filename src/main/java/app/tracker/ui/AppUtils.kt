package app.tracker.ui

import android.app.Activity
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.drive.SuspendBlock
import app.theme.WindowEffect
import kotlinx.coroutines.CoroutineScope

// Window and activity effects that the app's compiled composables call by name.
object AppUtils {
    // Asks the activity for the screen orientation of the display mode (an ActivityInfo constant):
    // the first commit's effect body, SuspendBlock kind 23.
    @JvmStatic
    @Composable
    fun ActivityLaunchEffect(orientation: Int) {
        val activity = LocalContext.current as? Activity
        LaunchedEffect(orientation, activity, block = SuspendBlock(activity, orientation, null, 23) as suspend CoroutineScope.() -> Unit)
    }

    // Hides the system bars while fullscreen is on and shows them again when it is off.
    @JvmStatic
    @Composable
    fun FullscreenEffect(window: Window?, fullscreen: Boolean) {
        DisposableEffect(window, fullscreen) {
            WindowEffect(window, !fullscreen, 1).invoke(this)
        }
    }
}
