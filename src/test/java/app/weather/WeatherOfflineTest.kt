/*
 * Gets the badge from a running server first, then stops the server and opens a second dashboard.
 * It expects the badge to come from the cache and the sheet to show an error.
 */
package app.weather

import app.activity.LocationSource
import org.junit.Assert.assertTrue
import org.junit.Test

class WeatherOfflineTest : WeatherHost() {
    @Test
    fun withTheServerStoppedTheBadgeComesFromTheCacheAndTheSheetShowsTheError() {
        serve()
        val first = dashboard(LocationSource.GPS_TRACKER)
        startRecording(first)
        awaitUntil { "24°C" in texts(first.window.decorView) }
        server!!.stop()
        // Cleared so that the @After stopServer does not stop the server a second time.
        server = null
        // The app opened again: the weather comes from its cache, the forecast request fails.
        val second = dashboard(LocationSource.GPS_TRACKER)
        fix(10.0, 0f)
        awaitUntil { "24°C" in texts(second.window.decorView) }
        val sheet = openSheet("24°C")
        assertTrue("The forecast could not be loaded" in sheet)
    }
}
