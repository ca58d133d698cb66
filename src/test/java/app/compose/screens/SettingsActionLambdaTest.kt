/*
 * Runs SettingsActionLambda against a started MainActivity's SettingsViewModel and checks where
 * the chosen language lands. It is in the user_prefs shared preferences straight away and in the
 * view model's data store eventually. Only when an activity is passed does MainActivity also
 * finish and restart, and the new instance uses the language's locale. The second test passes the
 * application and null instead, and sees the language saved while nothing starts or finishes.
 */
package app.compose.screens

import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import app.activity.AppLanguage
import app.flow.SettingsViewModel
import app.flow.PrefKeys
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import luo.gpstracker.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The language action of the settings screen, invoked from a started MainActivity. */
@RunWith(RobolectricTestRunner::class)
class SettingsActionLambdaTest {
    /**
     * Polls the condition, waiting 20 ms of real time and moving the main looper 50 ms each round
     * so posted main-thread work progresses; fails after 60 s.
     */
    private fun awaitUntil(condition: () -> Boolean) = runBlocking {
        withTimeout(60_000) { while (!condition()) { delay(20); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) } }
    }

    /**
     * Reads the language key from the data store's first emitted preferences; null while it has
     * not been written.
     */
    private fun storedLanguage(settings: SettingsViewModel) =
        runBlocking { settings.userDefaults.dataStore.data.first()[PrefKeys.language] }

    @Test
    fun choosingALanguageStoresItAndRestartsMainActivityInIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val settings = ViewModelProvider(activity)[SettingsViewModel::class.java]
        // The dialog state starts open so the test can see the action close it.
        val dialog = mutableStateOf(true)
        SettingsActionLambda(settings, AppLanguage.JAPANESE, activity, activity, dialog).invoke()

        assertFalse(dialog.value)
        assertEquals("JAPANESE", activity.getSharedPreferences("user_prefs", 0).getString("language", null))
        awaitUntil { storedLanguage(settings) == "JAPANESE" }
        assertTrue(activity.isFinishing)
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        // Only these two flags are compared; any others the intent carries are masked out.
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        assertEquals(flags, restart.flags and flags)
        // Starting a new activity from the captured intent shows the locale the restart would
        // apply.
        val restarted = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        assertEquals(Locale.JAPANESE, restarted.resources.configuration.locales[0])
    }

    @Test
    fun withoutAnActivityTheLanguageIsSavedButNothingRestarts() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val settings = ViewModelProvider(activity)[SettingsViewModel::class.java]
        val app = RuntimeEnvironment.getApplication()
        SettingsActionLambda(settings, AppLanguage.GERMAN, app, null, mutableStateOf(true)).invoke()

        assertEquals("GERMAN", app.getSharedPreferences("user_prefs", 0).getString("language", null))
        awaitUntil { storedLanguage(settings) == "GERMAN" }
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }
}
