package app.dashboard

import android.graphics.Bitmap
import app.activity.LocationSource
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardEvIndicatorTest : DashboardHost() {
    // Lit segments take the text colour (dark); the right side's are in the right quarter, beside
    // its labels, which a picture at rest counts.
    private fun lit(b: Bitmap) = (b.width * 3 / 4 until b.width).sumOf { x ->
        (b.height / 5 until b.height * 42 / 100).count { y ->
            val p = b.getPixel(x, y)
            android.graphics.Color.luminance(p) < 0.3f && p ushr 24 > 200
        }
    }

    @Test
    fun aFixLightsTheEvIndicatorInProportionToItsSpeed() {
        val activity = dashboard(LocationSource.EV_SPEEDOMETER)
        startRecording(activity)
        val rest = lit(picture(activity))
        fix(10.0, 12.5f) // 45 km/h
        awaitUntil { "45" in texts(activity.window.decorView) }
        shot(activity, "dashboard-ev-45")
        val slow = lit(picture(activity)) - rest
        fix(50.0, 37.5f) // 135 km/h
        awaitUntil { "135" in texts(activity.window.decorView) }
        shot(activity, "dashboard-ev-135")
        val fast = lit(picture(activity)) - rest
        assertTrue("lit at 45 km/h: $slow, at 135 km/h: $fast", slow > 200 && fast > 2 * slow)
    }
}
