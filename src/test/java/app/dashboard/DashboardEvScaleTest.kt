package app.dashboard

import android.graphics.Color
import androidx.datastore.preferences.core.edit
import app.activity.LocationSource
import app.flow.SettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardEvScaleTest : DashboardHost() {
    @Test
    fun atRestTheEvDialShowsItsUnlitScaleInTheEvColour() {
        // Its own colour, and another for the sport and SpeedView types.
        runBlocking {
            SettingsRepository(app).dataStore.edit {
                it[SettingsRepository.evSpeedometerColor] = Color.MAGENTA
                it[SettingsRepository.sportSpeedometerColor] = Color.GREEN
                it[SettingsRepository.speedViewGpsColor] = Color.GREEN
            }
        }
        // No fix: nothing is lit, so the segments on the right side are the static scale's, dimmed
        // to greys between the track's and the text's.
        // (The gauge is drawn at the layout editor's default size, 0.8.)
        val picture = picture(dashboard(LocationSource.EV_SPEEDOMETER))
        var dimmed = 0
        for (x in picture.width * 3 / 4 until picture.width) for (y in picture.height / 5 until picture.height * 42 / 100) {
            val p = picture.getPixel(x, y)
            val r = Color.red(p); val g = Color.green(p); val b = Color.blue(p)
            if (maxOf(r, g, b) - minOf(r, g, b) < 16 && (r + g + b) / 3 in 120..220) dimmed++
        }
        assertTrue("dimmed pixels: $dimmed", dimmed > 2500)
        // The scale's inner lines are in the EV colour alone.
        assertTrue(pixels(picture, Color.MAGENTA, within = 60) > 1_000)
        assertEquals(0, pixels(picture, Color.GREEN, within = 60))
    }
}
