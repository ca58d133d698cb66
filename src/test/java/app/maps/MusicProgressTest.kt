/*
 * Backs a controller with a reflective proxy of the hidden session controller interface, so that
 * the seeks the app sends are recorded. The test waits for the shown position to move past 1:00,
 * then taps the middle of the slider and expects one seek to about half the track.
 */
package app.maps

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Binder
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsProperties
import app.activity.LocationSource
import app.dashboard.DashboardHost
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

// While a session plays, the music tab moves its position on, and the slider seeks the session.
class MusicProgressTest : DashboardHost() {
    /**
     * The proxy fills this list; JUnit makes a new instance for each test, so it starts empty.
     */
    private val seeks = ArrayList<Long>()

    // A playing five-minute track at 1:00, whose session records the positions it is sent.
    @Test
    fun thePositionMovesOnAndLettingGoOfTheSliderSeeksTheSession() {
        val binderClass = Class.forName("android.media.session.ISessionController")
        val asBinder = Binder()
        // Only seekTo, asBinder, hashCode and equals are answered, and every other method returns
        // null; seekTo records its last argument as the position.
        val binder = Proxy.newProxyInstance(binderClass.classLoader, arrayOf(binderClass)) { proxy, method, args ->
            when (method.name) {
                "seekTo" -> seeks.add(args.last() as Long).let { null }
                "asBinder" -> asBinder
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                else -> null
            }
        }
        // The token is built reflectively from an int and the proxy, so the controller made from
        // it talks to the proxy.
        val token = MediaSession.Token::class.java.getConstructor(Int::class.java, binderClass).newInstance(0, binder)
        val controller = MediaController(app, token)
        shadowOf(controller).apply {
            setPackageName("org.example.player")
            setMetadata(MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "So What")
                .putLong(MediaMetadata.METADATA_KEY_DURATION, 300_000).build())
            setPlaybackState(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 60_000, 1f, SystemClock.elapsedRealtime()).build())
        }
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(controller)
        val activity = dashboard(LocationSource.GPS_TRACKER)
        tap(activity.window.decorView, "Music")
        // 1:02 appears only after about two seconds of playing from 1:00, so this wait also shows
        // that the position moves.
        awaitUntil { picture(activity); "1:02" in texts(activity.window.decorView) }
        shot(activity, "music-playing")

        val bounds = nodes(activity.window.decorView).first { SemanticsProperties.ProgressBarRangeInfo in it.config }.boundsInWindow
        // This is the horizontal middle of the slider's bounds: with a 300 000 ms track, a tap
        // there should seek to about 150 000 ms.
        val x = bounds.left + bounds.width / 2
        val y = bounds.center.y
        val now = SystemClock.uptimeMillis()
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        // DOWN and UP come at the same point, 50 ms apart, with no move between them, so the seek
        // comes from letting go.
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
        // single() fails unless exactly one seek was sent; the 1000 ms tolerance absorbs small
        // offsets from pixel positions.
        assertEquals(150_000.0, seeks.single().toDouble(), 1000.0)
    }
}
