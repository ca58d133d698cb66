/*
 * Stores mph and miles, opens the GPS tracker dashboard and checks the stats row before and after
 * a 90 km/h fix. It then crops the bitmap to the row's speed figure to check which theme colour
 * draws it.
 */
package app.dashboard

import android.graphics.Bitmap
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import app.activity.LocationSource
import app.flow.SettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardStatsTest : DashboardHost() {
    @Test
    fun theRightPanelsStatsRowFollowsTheFixesInTheUnitsSet() {
        runBlocking {
            SettingsRepository(app).dataStore.edit {
                // Stored by enum name as plain strings.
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
        // 25 m/s × 2.23694 = 55.92 mph, with two decimals.
        awaitUntil { "55.92mph" in texts(root) }
        // Its figures are drawn in the outline colour the row passes, not in onBackground
        val box = nodes(root).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "55.92mph" } }.boundsInWindow
        // The crop is in window pixels, matching the decor-view picture.
        val figure = Bitmap.createBitmap(picture(activity), box.left.toInt(), box.top.toInt(), box.width.toInt(), box.height.toInt())
        // The light dynamic scheme for this context gives the expected colours.
        val scheme = dynamicLightColorScheme(activity)
        // Masking with 0xFFFFFF drops the alpha byte, so only RGB is compared.
        assertEquals(0, pixels(figure, scheme.onBackground.toArgb() and 0xFFFFFF))
        assertTrue(pixels(figure, scheme.outline.toArgb() and 0xFFFFFF) > 0)
    }
}
