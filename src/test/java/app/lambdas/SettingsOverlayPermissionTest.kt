package app.lambdas

import android.provider.Settings
import app.activity.LocationSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingsOverlayPermissionTest : SettingsHost() {
    @Test
    fun withoutTheOverlayPermissionThePageAsksForIt() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        openSettings(activity)
        row(activity, "Floating speed")
        awaitUntil { "Allow the app to draw over other apps" in texts(root(activity)) }
        shot(activity, "settings-overlay-denied")
        // The size and opacity wait for every permission
        assertFalse("Size" in texts(root(activity)))
        // The first Allow is the overlay card's: it opens the system's overlay setting for the app
        row(activity, "Allow")
        val request = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.action)
        assertEquals("package:luo.gpstracker", request.dataString)
    }
}
