/*
 * Starts the floating-window service under Robolectric with location permissions, the GPS provider
 * on and overlay drawing allowed. It then checks that the window is attached and that a fed fix
 * shows as km/h speed text.
 */
package luo.service

import android.Manifest
import android.content.Intent
import android.location.LocationManager
import app.dashboard.DashboardHost
import luo.floatingwindow.FloatWindowService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

class FloatWindowServiceTest : DashboardHost() {
    @Test
    fun theWindowShowsOverOtherAppsWithTheSpeedOfTheFedFixes() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Set before the service is built, so its create and start already find overlays allowed.
        ShadowSettings.setCanDrawOverlays(true)
        val controller = Robolectric.buildService(FloatWindowService::class.java,
            Intent(app, FloatWindowService::class.java).putExtra("EXTRA_START_SERVICE", true)).create().startCommand(0, 1)
        val window = controller.get().floatView
        try {
            idle()
            assertTrue(window.rootView.isAttachedToWindow)
            assertEquals("km/h", window.unitText.text.toString())
            fix(0.0, 25f) // 90 km/h
            // The window's unit is km/h, and the fed speed of 25 gives 25 × 3.6 = 90.
            assertEquals("90", window.speedText.text.toString())
        } finally {
            // In finally, so the service is destroyed even when an assertion fails.
            controller.destroy()
        }
    }
}
