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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper

class DashboardHoldToStopTest : DashboardHost() {
    // Presses the hold-to-stop control, steps the main looper a 16 ms frame at a time for [millis]
    // (taking a picture of the screen after [shotAt] ms) and lets go.
    private fun hold(activity: MainActivity, millis: Long, shotAt: Long = -1) {
        val root = activity.window.decorView
        // The window is not drawn under Robolectric, and its compose view places the control when
        // drawn: draw it, as the screen would, before reading where the control is.
        picture(activity)
        val node = nodes(root).first { "Hold to stop" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        val at = node.boundsInWindow.center
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        for (t in 16..millis step 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            if (t == shotAt) shot(activity, "hold-to-stop")
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0))
        idle()
    }

    @Test
    fun holdingTheFullTimeStopsTheRecordingAndLettingGoEarlierDoesNot() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val data = startRecording(activity)
        idle()
        // Frames come when the looper's clock reaches them, as on a device. By default Robolectric
        // moves the clock on by a frame whenever one is asked for, so a running animation (the
        // 2 s hold) ran to its end within one looper step.
        ShadowChoreographer.setPaused(true)
        hold(activity, 1000)
        assertEquals(RecordState.RECORDING, data.trackState.value.recordState)
        hold(activity, 2500, shotAt = 1008)
        awaitUntil { !data.trackState.value.isAllowed }
    }
}
