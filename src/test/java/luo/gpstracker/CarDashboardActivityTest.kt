/*
 * Sends one GPS reading and a battery broadcast to the car dashboard in landscape, checks the
 * speed and battery readouts, and saves a picture of the screen. The checks wait until the speed
 * drawer holds 90, the dashboard mode is 1 and no animation runs, so they read a settled screen.
 * The picture is the window's own draw with each gauge's drawing painted over it at the gauge's
 * place.
 */
package luo.gpstracker

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.os.BatteryManager
import android.view.View
import app.dashboard.DashboardHost
import luo.app.App
import luo.customview.BatterySurfaceView
import luo.customview.SpeedSurfaceView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A landscape screen of 891 by 411 dp at extra-extra-high density.
 */
@Config(qualifiers = "w891dp-h411dp-land-xxhdpi")
class CarDashboardActivityTest : DashboardHost() {
    @Test
    fun theDashboardShowsTheSpeedOfTheFedFixesAndTheBatteryLevel() {
        // The map maker AMap, as SplashActivity sets it without Play services: the speed comes through Baidu's client
        App.instance.getAppData().setMapType(1)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The broadcast is sticky, so the activity created afterwards still gets level 85 of scale
        // 100 when it registers for it.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 85).putExtra(BatteryManager.EXTRA_SCALE, 100))
        val controller = Robolectric.buildActivity(CarDashboardActivity::class.java).setup()
        try {
            val activity = controller.get()
            fix(0.0, 25f) // 90 km/h
            awaitUntil { activity.mapSpeedFragment.speedDrawer.speed == 90f && activity.dashboardMode == 1 && !activity.animating }
            assertEquals("85%", activity.batteryView.text.toString())
            // The battery gauge holds the level as a fraction: 85 / 100 = 0.85.
            assertEquals(0.85f, activity.mapBatteryFragment.batteryConfig.level, 0.001f)
            shot(activity)
        } finally {
            // Teardown runs even when a wait or check fails, so the activity does not stay alive
            // after the test.
            controller.pause().stop().destroy()
        }
    }

    // The screen to look at, with the gauges' drawings where their surfaces show them on a device
    private fun shot(activity: CarDashboardActivity) {
        // The info row's fade-in has ended; Robolectric's software draw shows only the first of the twelve views that share it
        listOf(activity.satelliteIcon, activity.satelliteView, activity.durationIcon, activity.durationView, activity.distanceIcon, activity.distanceView,
            activity.altitudeIcon, activity.altitudeView, activity.headingIcon, activity.headingView, activity.batteryIcon, activity.batteryView).forEach { it.clearAnimation() }
        val root = activity.window.decorView
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(picture).also { root.draw(it) }
        fun onScreen(view: View, draw: (Canvas) -> Unit) {
            // The view's top-left corner in window pixels, the same space as the decor view's
            // canvas.
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat())
            // The parent's scale is applied after moving to the view's corner, so a gauge in a
            // scaled container is painted at the shrunk size it shows on screen; the view's own
            // scale is not applied.
            canvas.scale((view.parent as View).scaleX, (view.parent as View).scaleY); draw(canvas); canvas.restore()
        }
        val speed = activity.mapSpeedFragment.speedView
        // The gauge's current drawing is painted at the view's own width and height, which the
        // scale above then shrinks.
        onScreen(speed) { (speed as SpeedSurfaceView).currentDraw.draw(it, speed.width, speed.height) }
        val battery = activity.mapBatteryFragment.batterySurfaceView
        onScreen(battery) { (battery as BatterySurfaceView).drawMode.draw(it, battery.width, battery.height) }
        java.io.File("target/shots").mkdirs()
        java.io.FileOutputStream("target/shots/car-dashboard.png").use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
