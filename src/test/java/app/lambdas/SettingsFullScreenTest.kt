/*
 * Turns on the Display page's full-screen switch and checks that the window's insets stop
 * reporting the status bars as visible.
 */
package app.lambdas

import android.view.WindowInsets
import app.activity.LocationSource
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Display page's full-screen switch stores the setting, which hides the window's system bars. */
class SettingsFullScreenTest : SettingsHost() {
    @Test
    fun theFullScreenSwitchHidesTheSystemBars() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        openSettings(activity)
        row(activity, "Display")
        awaitUntil { "Full screen mode" in texts(root(activity)) }
        fun barsShown() = activity.window.decorView.rootWindowInsets.isVisible(WindowInsets.Type.statusBars())
        // The bars must show before the tap, so the wait below proves the switch hid them.
        assertTrue(barsShown())
        row(activity, "Full screen mode")
        awaitUntil { !barsShown() }
        shot(activity, "settings-full-screen")
    }
}
