@file:Suppress("UNCHECKED_CAST")

package app.reflect

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.journey4.JourneyViewModel
import app.maps.HomeScreen
import kotlinx.coroutines.CoroutineScope
import s5.SuspendTask

// The root screen that MainActivity's content starts with the intent it was launched with.
object ReflectUtils {
    @JvmStatic
    @Composable
    fun start(launchIntent: Intent?, a: Any?, b: Any?, c: Any?, d: Any?) {
        val navController = rememberNavController()
        // The import at start (s5.SuspendTask kind 11): on the first launch the GPX files stored in
        // GPSTracker/gpx and the demo journeys, then the journey files of a Google Drive restore.
        // MainActivity's call passes no view models (a is the journey view model).
        val journeyViewModel = a as JourneyViewModel? ?: hiltViewModel()
        LaunchedEffect(Unit, SuspendTask(LocalContext.current, journeyViewModel, null, 11) as suspend CoroutineScope.() -> Unit)
        // The settings graph (SafeParcelReader.SettingsNavGraph, NavHost "settings" with the
        // sub-screens of ActionCallback) and the journey list with "detail/{journeyId}" are hosts
        // of their own inside the home's SETTINGS and MAP destinations (MapScreenContent).
        NavHost(navController, startDestination = "home") {
            composable("home") { HomeScreen(launchIntent) }
        }
    }
}
