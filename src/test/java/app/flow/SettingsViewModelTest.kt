/*
 * Runs MainActivity under Robolectric's native graphics, so drawing produces real pixels. It
 * checks that a setting written through SettingsViewModel reaches the preferences file and is read
 * back by a new activity, and that the theme mode changes the drawn background. Each activity
 * starts with first_launch false. Store writes are waited on by polling the view model's flows
 * while the main looper is advanced.
 */
package app.flow

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import app.activity.AngleRange
import app.activity.ThemeMode
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import luo.gpstracker.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsViewModelTest {
    /**
     * Advances the main looper by 100 ms ten times, up to one second of posted work.
     */
    private fun idle() = repeat(10) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }

    // An app that has launched before: the import at start adds no demo journeys.
    private fun startMain(): MainActivity {
        // commit() writes at once, so the activity built on the next line already sees
        // first_launch as false.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", 0).edit().putBoolean("first_launch", false).commit()
        // setup() takes the activity through create, start and resume, and the idle lets its first
        // compositions run.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    /**
     * Scoped to the activity, so repeated calls return one instance while that activity lives.
     */
    private fun settings(activity: MainActivity) = ViewModelProvider(activity)[SettingsViewModel::class.java]

    // The store writes on its own thread: wait until the view model's flow shows the value.
    private fun awaitUntil(condition: () -> Boolean) = runBlocking {
        // Polls every 20 ms, idling between checks, and fails after 60 s.
        withTimeout(60_000) { while (!condition()) { delay(20); idle() } }
    }

    @Test
    fun settingWrittenThroughTheViewModelIsReadBackByTheNextActivity() {
        val first = startMain()
        settings(first).setRange(AngleRange.RANGE_0_240)
        awaitUntil { settings(first).rangeOption.value == AngleRange.RANGE_0_240 }
        // A non-empty store file shows that the value reached disk, not only memory.
        assertTrue(File(first.filesDir, "datastore/user_defaults.preferences_pb").length() > 0)
        first.finish()

        val second = startMain()
        // The second activity has its own view model, so the range comes back from the store.
        awaitUntil { settings(second).rangeOption.value == AngleRange.RANGE_0_240 }
    }

    @Test
    fun themeModeSwitchesTheColoursMainActivityDraws() {
        assertEquals(true, drawsDark(ThemeMode.DARK))
        assertEquals(false, drawsDark(ThemeMode.LIGHT))
    }

    /**
     * Each call starts a new MainActivity. On the LIGHT call the store already holds DARK from the
     * call before.
     */
    private fun drawsDark(mode: ThemeMode): Boolean {
        val activity = startMain()
        // Edits the store directly, bypassing the view model's setters, then waits for its flow to
        // show the mode.
        runBlocking { settings(activity).userDefaults.dataStore.edit { it[PrefKeys.themeMode] = mode.name } }
        awaitUntil { settings(activity).themeMode.value == mode }
        idle()
        val root = activity.window.decorView
        // Drawn at the decor view's full size. For a root 1,000 px tall the sampled pixel is at
        // (4, 750).
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The left edge below the dashboard's figures shows the theme's background.
        return Color.luminance(bitmap.getPixel(4, root.height * 3 / 4)) < 0.5f
    }
}
