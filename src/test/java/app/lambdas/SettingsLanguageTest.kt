package app.lambdas

import android.os.Looper
import android.view.View
import app.activity.LocationSource
import luo.gpstracker.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingsLanguageTest : SettingsHost() {
    // The menu opens in a popup window of its own: the last root view the window manager holds.
    private fun popup(): View {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        return views.last() as View
    }

    // While a Popup is shown, Compose polls its place on the screen every frame, without end. Idling
    // the paused main looper for a time then can spin on one instant of its clock, so the looper is
    // stepped task by task, a bounded number of times.
    private fun step(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(1000) { if (done()) return; looper.runOneTask() }
        throw AssertionError("the main looper did not get there")
    }

    @Test
    fun aLanguagePickedOnTheLanguagePageIsStoredAndTheActivityRestarts() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        openSettings(activity)
        row(activity, "Language")
        awaitUntil { "System default" in texts(root(activity)) }
        row(activity, "System default") { step { "Deutsch" in texts(popup()) } }
        shot(activity, "settings-language")
        row(activity, "Deutsch", popup()) { step { activity.isFinishing } }
        assertEquals("GERMAN", activity.getSharedPreferences("user_prefs", 0).getString("language", null))
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
