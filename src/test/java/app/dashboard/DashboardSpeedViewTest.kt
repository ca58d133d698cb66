package app.dashboard

import androidx.datastore.preferences.core.edit
import app.activity.LocationSource
import app.activity.SpeedUnit
import app.flow.PrefKeys
import app.flow.SettingsRepository
import gauge.Shots
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardSpeedViewTest : DashboardHost() {
    @Test
    fun theSpeedViewPanelShowsTheFixInTheChosenUnit() {
        runBlocking { SettingsRepository(app).dataStore.edit { it[PrefKeys.speedUnit] = SpeedUnit.MPH.name } }
        val activity = dashboard(LocationSource.SPEED_VIEW_GPS)
        val root = activity.window.decorView
        startRecording(activity)
        val still = picture(activity)
        fix(50.0, 25f, altitude = 100.0, bearing = 45f) // 90 km/h
        awaitUntil { "56" in texts(root) }
        // The SpeedView panel's unit, and its band filled further than at rest.
        assertTrue("mph" in texts(root))
        assertTrue(Shots.differing(still, picture(activity)) > 1_000)
        shot(activity, "dashboard-speedview")
    }
}
