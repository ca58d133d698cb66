package app.dashboard

import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.activity.LocationSource
import app.tracking.RecordState
import java.util.concurrent.TimeUnit
import luo.gpstracker.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowLooper

class DashboardHoldToStopTest : DashboardHost() {
    // Presses the hold-to-stop control for [millis] and lets go.
    private fun hold(activity: MainActivity, millis: Long) {
        val root = activity.window.decorView
        val node = nodes(root).first { "Hold to stop" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        val at = node.boundsInWindow.center
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0))
        idle()
    }

    @Test
    fun holdingTheFullTimeStopsTheRecordingAndLettingGoEarlierDoesNot() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val data = startRecording(activity)
        idle()
        hold(activity, 1000)
        assertEquals(RecordState.RECORDING, data.trackState.value.recordState)
        shot(activity, "hold-to-stop")
        hold(activity, 2500)
        awaitUntil { !data.trackState.value.isAllowed }
    }
}
