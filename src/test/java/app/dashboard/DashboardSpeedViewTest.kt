package app.dashboard

import android.graphics.Color.GREEN
import android.graphics.Color.MAGENTA
import androidx.datastore.preferences.core.edit
import app.activity.LocationSource
import app.activity.SpeedUnit
import app.flow.PrefKeys
import app.flow.SettingsRepository
import gauge.Shots
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardSpeedViewTest : DashboardHost() {
    @Test
    fun theSpeedViewPanelShowsTheFixInTheChosenUnitAndColour() {
        runBlocking {
            SettingsRepository(app).dataStore.edit {
                it[PrefKeys.speedUnit] = SpeedUnit.MPH.name
                // Its own colour, and another for the sport and EV types.
                it[SettingsRepository.speedViewGpsColor] = MAGENTA
                it[SettingsRepository.sportSpeedometerColor] = GREEN
                it[SettingsRepository.evSpeedometerColor] = GREEN
            }
        }
        val activity = dashboard(LocationSource.SPEED_VIEW_GPS)
        val root = activity.window.decorView
        startRecording(activity)
        val still = picture(activity)
        fix(50.0, 25f, altitude = 100.0, bearing = 45f) // 90 km/h
        awaitUntil { "56" in texts(root) }
        // The SpeedView panel's unit, and its band filled further than at rest.
        assertTrue("mph" in texts(root))
        val moving = picture(activity)
        assertTrue(Shots.differing(still, moving) > 1_000)
        // The band is in the SpeedView colour alone.
        assertTrue(pixels(moving, MAGENTA, within = 60) > 1_000)
        assertEquals(0, pixels(moving, GREEN, within = 60))
        shot(activity, "dashboard-speedview")
    }
}
