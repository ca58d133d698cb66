/*
 * Sets two sport-panel settings in the store before the activity opens. It then checks that the
 * panel shows a fix's speed, bearing and unit, shows the speed ratio and hides the altitude.
 */
package app.dashboard

import androidx.datastore.preferences.core.edit
import app.activity.LocationSource
import app.flow.PrefKeys
import app.flow.SettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardSportGaugeTest : DashboardHost() {
    @Test
    fun theSportPanelShowsTheFixWithItsSettings() {
        runBlocking {
            SettingsRepository(app).dataStore.edit {
                // The altitude is hidden, so the fix's 100 m altitude must not appear.
                it[PrefKeys.isShowAltitude] = false
                // Set before dashboard() so the panel reads it on its first draw. The "50" checked
                // below is this value.
                it[PrefKeys.speedRatio] = 50.0
            }
        }
        val activity = dashboard(LocationSource.SPORT_SPEEDOMETER)
        val root = activity.window.decorView
        startRecording(activity)
        fix(50.0, 25f, altitude = 100.0, bearing = 45f) // 90 km/h
        awaitUntil { "90" in texts(root) }
        // The fix's bearing of 45 degrees is shown with a degree sign.
        assertTrue("45°" in texts(root))
        assertTrue("km/h" in texts(root)) // the unit under the speed (ComposableLambda kind 4)
        assertTrue("50" in texts(root))
        assertTrue("100 m" !in texts(root))
    }
}
