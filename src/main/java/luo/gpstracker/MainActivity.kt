/*
 * Hosts the tracker's Compose screen and prepares it in a fixed order. attachBaseContext runs
 * first and wraps the base context with the saved language, so resources resolve in that locale.
 * onCreate then installs the splash screen, launches a background task on the IO dispatcher and
 * sets the content. The theme, display mode and fullscreen flag in that content all come from
 * state exposed by SettingsViewModel.
 */
package luo.gpstracker

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ads.init.TrackerScreenContent
import app.activity.AppLanguage
import app.flow.SettingsViewModel
import app.tasks.SuspendTask
import app.theme.AppTheme

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    private val settingsViewModel: SettingsViewModel by viewModels()

    // Applies the language saved in the preferences before any resources are loaded.
    override fun attachBaseContext(newBase: Context) {
        // The context is only replaced when the chosen language carries a locale, so a null locale
        // leaves the system configuration in effect.
        var context = newBase
        val sharedPreferences = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        val lang = sharedPreferences.getString("language", "DEFAULT")
        val appLang = AppLanguage.valueOf(lang ?: "DEFAULT")
        val locale = appLang.locale
        if (locale != null) {
            val config = context.resources.configuration
            config.setLocale(locale)
            context = context.createConfigurationContext(config)
        }
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library requires installSplashScreen to run before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // Starts the ads off the main thread (SuspendTask kind 9)
        CoroutineScope(Dispatchers.IO).launch(block = SuspendTask(this, null, 9) as suspend CoroutineScope.() -> Unit)
        enableEdgeToEdge()
        // Each value is collected as Compose state, so a change in the view model recomposes the
        // screen with the new setting.
        setContent {
            val displayMode = settingsViewModel.displayMode.collectAsState()
            val fullscreen = settingsViewModel.fullScreenMode.collectAsState()
            AppTheme(isSystemInDarkTheme(), settingsViewModel.themeMode.collectAsState().value) {
                // displayMode and fullscreen are passed as State objects rather than plain values,
                // so the screen reads their latest values when it recomposes.
                TrackerScreenContent(window, intent, displayMode, fullscreen, 0).invoke(currentComposer, 0)
            }
        }
    }
}
