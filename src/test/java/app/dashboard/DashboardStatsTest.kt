package app.dashboard

import androidx.datastore.preferences.core.edit
import app.activity.LocationSource
import app.flow.SettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardStatsTest : DashboardHost() {
    @Test
    fun theRightPanelsStatsRowFollowsTheFixesInTheUnitsSet() {
        runBlocking {
            SettingsRepository(app).dataStore.edit {
                it[SettingsRepository.speedUnit] = "MPH"
                it[SettingsRepository.distanceUnit] = "MILE"
            }
        }
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val root = activity.window.decorView
        // The right panel (setting RIGHT) is the stats row; the left one the recording's figures.
        assertTrue("0.00mph" in texts(root) && "Tap to start" in texts(root))
        val data = startRecording(activity)
        fix(50.0, 25f) // 90 km/h
        awaitUntil { data.trackState.value.maxSpeed > 80f }
        awaitUntil { "55.92mph" in texts(root) }
    }
}
