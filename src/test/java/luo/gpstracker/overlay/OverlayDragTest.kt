package luo.gpstracker.overlay

import android.os.SystemClock
import android.view.MotionEvent
import androidx.datastore.preferences.core.Preferences
import app.dashboard.DashboardHost
import app.flow.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class OverlayDragTest : DashboardHost() {
    private fun window() = Robolectric.buildService(SpeedOverlayService::class.java).create().startCommand(0, 1).also { idle() }

    private fun stored(key: Preferences.Key<Int>) = runBlocking { SettingsRepository(app).dataStore.data.first()[key] }

    @Test
    fun draggingMovesTheWindowWhichSnapsToTheNearerSideAndKeepsItsPlace() {
        val first = window()
        val service = first.get()
        fun touch(action: Int, x: Float, y: Float) =
            service.container.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
        // It opened at the left side, 12 dp (36 px at xxhdpi) from it
        awaitUntil { service.params.width == 300 }
        assertEquals(36, service.params.x)
        touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(MotionEvent.ACTION_MOVE, 900f, 900f)
        assertEquals(836, service.params.x)
        assertEquals(800, service.params.y)
        touch(MotionEvent.ACTION_UP, 900f, 900f)
        idle()
        // Nearer the right side (1233 px wide, the window 300), it snaps 12 dp from it, and the
        // position is stored
        assertEquals(897, service.params.x)
        awaitUntil { stored(SettingsRepository.overlaySpeedPositionX) == 897 && stored(SettingsRepository.overlaySpeedPositionY) == 800 }
        first.destroy()
        // The next window opens there, at the stored size (100 dp)
        val again = window().get()
        awaitUntil { again.params.width == 300 }
        assertEquals(897, again.params.x)
        assertEquals(800, again.params.y)
        assertEquals(300, again.params.width)
    }
}
