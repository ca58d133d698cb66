/*
 * Opens the Display page, picks the DARK theme and the LANDSCAPE orientation, and checks the page
 * darkens and the activity requests landscape.
 */
package app.lambdas

import android.content.pm.ActivityInfo
import android.graphics.Color
import app.activity.LocationSource
import org.junit.Test

class SettingsDisplayTest : SettingsHost() {
    @Test
    fun theDisplayPageSetsTheThemeAndTheOrientation() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        openSettings(activity)
        row(activity, "Display")
        awaitUntil { "DARK" in texts(root(activity)) }
        // A blank part of the page, below the choices.
        fun background() = Color.luminance(picture(activity).let { it.getPixel(it.width / 2, it.height * 2 / 3) })
        // The light luminance is sampled before any pick; DARK counts as applied once its segment
        // is selected and the sample falls below half, e.g. 0.9 before needs under 0.45.
        val light = background()
        pick(activity, "DARK")
        awaitUntil { selected(activity, "DARK") && background() < light / 2 }
        pick(activity, "LANDSCAPE")
        awaitUntil { activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE }
        shot(activity, "settings-display")
    }
}
