/*
 * Applies one window change from inside a Compose DisposableEffect and returns the disposal handle
 * that the effect requires. The caller builds a WindowEffect with a window, a flag and a mode,
 * then invokes it with the effect scope. A when on mode picks one branch, which changes the window
 * through WindowInsetsControllerCompat or window flags and then registers an onDispose callback.
 */
package app.theme

import android.util.Log
import android.view.Window
import android.view.WindowManager

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

// Effect body for DisposableEffect: mode 0 sets the system bar appearance,
// mode 1 the system bar visibility, any other mode the keep-screen-on flag.
class WindowEffect(
    private val window: Window?,
    private val isDark: Boolean,
    private val mode: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {

    /**
     * Every branch ends in scope.onDispose because DisposableEffect needs a
     * DisposableEffectResult, and only the keep-screen-on branch undoes its change on disposal.
     */
    override fun invoke(
        scope: DisposableEffectScope
    ): DisposableEffectResult = when (mode) {
        0 -> {
            if (window == null) {
                Log.w("SystemBars", "Window is null, cannot set system bars theme")
                scope.onDispose { }
            } else {
                val controller = WindowInsetsControllerCompat(window, window.decorView)
                // A light appearance means dark icons on the bars, so isDark true gives
                // lightAppearance false and light icons.
                val lightAppearance = !isDark
                controller.isAppearanceLightStatusBars = lightAppearance
                controller.isAppearanceLightNavigationBars = lightAppearance
                scope.onDispose { }
            }
        }

        1 -> {
            // A null window is skipped here without logging, unlike in the other two branches.
            if (window != null) {
                val controller = WindowInsetsControllerCompat(window, window.decorView)
                // With this behaviour, hidden bars reappear briefly on an edge swipe and then hide
                // again.
                controller.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                if (isDark) {
                    controller.show(WindowInsetsCompat.Type.systemBars())
                } else {
                    controller.hide(WindowInsetsCompat.Type.systemBars())
                }
            }
            scope.onDispose { }
        }

        else -> {
            if (window == null) {
                Log.w("KeepScreenOn", "Window is null, cannot set screen on flag")
                scope.onDispose { }
            } else {
                if (isDark) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                // Clearing the flag on dispose stops it outliving the effect, for example when a
                // key changes or the composable leaves composition.
                scope.onDispose {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
    }
}
