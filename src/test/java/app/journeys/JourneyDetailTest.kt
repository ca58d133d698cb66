package app.journeys

import androidx.datastore.preferences.core.edit
import app.activity.DistanceUnit
import app.activity.SpeedUnit
import app.dashboard.DashboardHost
import app.flow.PrefKeys
import app.flow.SettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Tapping a listed journey opens detail/{journeyId} with its figures; back returns to the list. The
 * figures follow a change of units while the detail is shown.
 */
class JourneyDetailTest : DashboardHost() {
    @Test
    fun aTappedJourneyShowsItsFiguresAndBackReturnsToTheList() {
        val activity = recordedJourney(this)
        openMapTab(this, activity)
        tap(activity.window.decorView, "0.05")
        awaitShown(this, activity, "Max speed")
        val detail = texts(activity.window.decorView)
        shot(activity, "journey-detail")
        assertTrue(detail.toString(), "0.05 km" in detail && "36.0 km/h" in detail && "Duration" in detail)

        activity.onBackPressedDispatcher.onBackPressed()
        awaitUntil { picture(activity); "Max speed" !in texts(activity.window.decorView) }
        assertTrue("0.05" in texts(activity.window.decorView))

        // Units changed while the detail is shown: the figures and their unit names follow.
        tap(activity.window.decorView, "0.05")
        awaitShown(this, activity, "Max speed")
        runBlocking { SettingsRepository(app).dataStore.edit { it[PrefKeys.speedUnit] = SpeedUnit.MPH.name; it[PrefKeys.distanceUnit] = DistanceUnit.MILE.name } }
        awaitUntil { picture(activity); texts(activity.window.decorView).any { it.startsWith("22.37 ") } }
        val converted = texts(activity.window.decorView)
        assertTrue(converted.toString(), "22.37 mph" in converted && converted.any { it.startsWith("0.03") && it.endsWith(" mi") })
    }
}
