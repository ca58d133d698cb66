/*
 * Registers a shadow accelerometer and magnetometer, feeds readings to their listeners, and checks
 * the dashboard's heading in degrees and compass letter. After the heading turns from north to
 * east, tapping Settings must remove the heading text and leave no sensor listener registered.
 */
package app.dashboard

import android.hardware.Sensor
import android.hardware.SensorManager
import app.activity.LocationSource
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

class DashboardCompassTest : DashboardHost() {
    @Test
    fun theCompassSwitchShowsTheSensorsHeadingUntilTheDashboardIsLeft() {
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also(sensors::addSensor)
        val magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD).also(sensors::addSensor)
        // Each reading goes to every registered listener, then the looper is idled so the
        // dashboard can update; the timestamp is fixed at 1.
        fun feed(sensor: Sensor, vararg values: Float) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build())
            idle()
        }
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val root = activity.window.decorView
        // Lying flat, the field's horizontal part along the top edge: facing north
        feed(accelerometer, 0f, 0f, 9.81f)
        feed(magnetometer, 0f, 20f, -40f)
        awaitUntil { "0°" in texts(root) && "N" in texts(root) }
        // The field now comes from the left: the top edge faces east
        feed(magnetometer, -20f, 0f, -40f)
        awaitUntil { "90°" in texts(root) && "E" in texts(root) }
        shot(activity, "compass")
        // Listeners exist while the dashboard shows; after leaving it, none may remain.
        assertTrue(sensors.listeners.isNotEmpty())
        tap(root, "Settings")
        // Checked straight after the tap, which idles the looper itself.
        assertFalse("0°" in texts(root) || "90°" in texts(root))
        assertTrue(sensors.listeners.isEmpty())
    }
}
