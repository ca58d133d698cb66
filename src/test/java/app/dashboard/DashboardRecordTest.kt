/*
 * Starts a recording on the GPS tracker dashboard and sends one fix. It then checks that the gauge
 * picture changes, the max-speed text reads 90.00 km/h and the idle prompt is gone.
 */
package app.dashboard

import app.activity.LocationSource
import gauge.Shots
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardRecordTest : DashboardHost() {
    @Test
    fun recordStartsTheServiceAndTheGaugeAndFiguresFollowTheFixes() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val root = activity.window.decorView
        assertTrue("Tap to start" in texts(root))
        val still = picture(activity)

        val data = startRecording(activity)
        // 25 m/s × 3.6 = 90 km/h.
        fix(50.0, 25f) // 90 km/h
        awaitUntil { data.trackState.value.maxSpeed > 80f }
        idle()
        // The still picture was taken before recording, so the needle's move must change over
        // 1,000 pixels.
        assertTrue(Shots.differing(still, picture(activity)) > 1_000)
        assertTrue("90.00 km/h" in texts(root))
        assertTrue("Tap to start" !in texts(root))
    }
}
