/*
 * Starts LocalService under Robolectric with location permissions and with the GPS feature and
 * provider on, then feeds two fixes. It checks the track kept in the app's settings, the text and
 * title of the service's notification, and where a tap on that notification leads.
 */
package luo.service

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import app.dashboard.DashboardHost
import luo.app.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LocalServiceTest : DashboardHost() {
    /**
     * The notification posted with id 1314, or null while none is active.
     */
    private fun notification(): Notification? =
        app.getSystemService(NotificationManager::class.java)!!.activeNotifications.firstOrNull { it.id == 1314 }?.notification

    @Test
    fun theServiceRecordsTheFedFixesAndShowsThemInItsNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val controller = Robolectric.buildService(LocalService::class.java,
            Intent(app, LocalService::class.java).putExtra("turn_on_gps", true)).create().startCommand(0, 1)
        val track = App.instance.settings.trackState
        try {
            fix(0.0, 10f)
            // Polled rather than read at once, so the check waits until the fix reaches the track.
            awaitUntil { track.points.size == 1 }
            // 200 m north (199.4 m on the ellipsoid) at 72 km/h: a new top speed, so the point is stored with the distance
            fix(200.0, 20f)
            awaitUntil { track.points.size == 2 }
            assertEquals(199.4f, track.distance, 0.1f)
            // The top speed is kept in the fed unit, 20, while the notification shows it as 20 ×
            // 3.6 = 72.00 km/h.
            assertEquals(20f, track.maxSpeed)
            // Only the tail of the text is matched: 199.4 m shows as 0.199km, and whatever comes
            // before the first separator is not checked.
            awaitUntil { notification()?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.contains(" , 0.199km , 72.00km/h") == true }
            assertEquals("Satellite signal is normal", notification()!!.extras.getCharSequence(Notification.EXTRA_TITLE))
            // A tap opens the app at its start screen (no View screen is open)
            notification()!!.contentIntent.send()
            idle()
            assertEquals("luo.gpstracker.SplashActivity", shadowOf(app).nextStartedActivity.component!!.className)
        } finally {
            // Destroyed in finally, so a failed assertion does not leave the service running.
            controller.destroy()
        }
    }
}
