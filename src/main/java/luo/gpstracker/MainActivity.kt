package luo.gpstracker

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.activity.AppLanguage

@AndroidEntryPoint
class MainActivity : ComponentActivity() {

    // Applies the language saved in the preferences before any resources are loaded.
    override fun attachBaseContext(newBase: Context) {
        var context = newBase
        val sharedPreferences = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        val lang = sharedPreferences.getString("language", "DEFAULT")
        // valueOf throws if the stored name matches no AppLanguage constant; a null string falls
        // back to DEFAULT.
        val appLang = AppLanguage.valueOf(lang ?: "DEFAULT")
        val locale = appLang.locale
        // A null locale leaves the base context untouched.
        if (locale != null) {
            val config = context.resources.configuration
            config.setLocale(locale)
            context = context.createConfigurationContext(config)
        }
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must precede super.onCreate so the splash screen theme is applied before the activity is
        // created.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        CoroutineScope(Dispatchers.IO).launch {
        }
        enableEdgeToEdge()
        setContent {
        }
    }
}
