package luo.gpstracker.overlay

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import app.dashboard.DashboardHost
import luo.gpstracker.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

class OverlayStopTest : DashboardHost() {
    @Test
    fun tappingTheWindowTurnsItOffAndOpensTheAppAtItsSettingsPageWhichStopsIt() {
        // The window shows with the overlay permission, and its page's sliders need the others
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(SpeedOverlayService::class.java).create().startCommand(0, 1).get()
        idle()
        val now = SystemClock.uptimeMillis()
        service.container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
        service.container.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50f, 50f, 0))
        idle()
        // It fades out, leaves the screen and stops itself, and the app opens
        assertFalse(service.container.isAttachedToWindow)
        assertTrue(shadowOf(service).isStoppedBySelf)
        val open = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, open).setup().also { activities.add(it) }.get()
        // at its deep link: the settings tab's floating speed page
        awaitUntil { picture(activity); "Size" in texts(activity.window.decorView) }
        assertEquals(SpeedOverlayService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }
}
