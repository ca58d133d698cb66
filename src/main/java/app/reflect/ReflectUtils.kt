package app.reflect

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.maps.HomeScreen

// The root screen that MainActivity's content starts with the intent it was launched with.
object ReflectUtils {
    @JvmStatic
    @Composable
    fun start(launchIntent: Intent?, a: Any?, b: Any?, c: Any?, d: Any?) {
        val navController = rememberNavController()
        // The settings graph (SafeParcelReader.SettingsNavGraph, NavHost "settings" with the
        // sub-screens of ActionCallback) and the journey list with "detail/{journeyId}" are hosts
        // of their own inside the home's SETTINGS and MAP destinations (MapScreenContent).
        NavHost(navController, startDestination = "home") {
            composable("home") { HomeScreen(launchIntent) }
        }
    }
}
