/*
 * Drives the accessibility service that watches which app comes to the front, and the floating
 * window service it starts. A window-state event for a monitored package makes the detection
 * service start the window service with the show extra set. An event for any other package sends
 * the same service an intent with that extra false. The test replays both intents into one window
 * service to see the view attached and then removed.
 */
package luo.floatingwindow

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.preference.PreferenceManager
import android.view.accessibility.AccessibilityEvent
import app.dashboard.DashboardHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

class AppDetectionServiceTest : DashboardHost() {
    /**
     * Registers the activity with the shadow package manager and posts a window-state event naming
     * it. It returns the next service intent the detection service started; taking it consumes it,
     * so each call sees only the start its own event caused.
     */
    private fun comesToFront(service: AppDetectionService, activity: ComponentName): Intent {
        shadowOf(app.packageManager).addActivityIfNotPresent(activity)
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply {
            packageName = activity.packageName
            className = activity.className
        })
        return shadowOf(service).nextStartedService
    }

    @Test
    fun aChosenAppComingToTheFrontShowsTheWindowAndLeavingItHidesIt() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)
        // The monitored set is read from default shared preferences under this key; only the
        // navigator package is in it, so the launcher later counts as not chosen.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putStringSet("float_speed_monitored_packages", setOf("org.example.navigator")).commit()
        val detection = Robolectric.buildService(AppDetectionService::class.java).create().get()
        // The connection callback is called by hand, as building the service does not call it.
        detection.onServiceConnected()
        val show = comesToFront(detection, ComponentName("org.example.navigator", "org.example.navigator.MapActivity"))
        assertTrue(show.getBooleanExtra("EXTRA_START_SERVICE", false))
        val window = Robolectric.buildService(FloatWindowService::class.java, show).create().startCommand(0, 1)
        idle()
        assertTrue(window.get().floatView.rootView.isAttachedToWindow)
        // The home screen, which is not chosen, comes to the front
        val hide = comesToFront(detection, ComponentName("org.example.launcher", "org.example.launcher.Home"))
        assertEquals(FloatWindowService::class.java.name, hide.component!!.className)
        assertFalse(hide.getBooleanExtra("EXTRA_START_SERVICE", true))
        window.withIntent(hide).startCommand(0, 2)
        assertNull(window.get().floatView)
        window.destroy()
    }
}
