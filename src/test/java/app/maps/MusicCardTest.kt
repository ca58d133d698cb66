/*
 * Registers another app's playing session in the session manager before the dashboard opens, with
 * title, artist, duration and cover. It then reads the card's remaining time from its "-m:ss" text
 * and waits for that time to fall.
 */
package app.maps

import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.SystemClock
import app.activity.LocationSource
import app.dashboard.DashboardHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

// While another app plays, the dial shows the now-playing card, whose remaining time counts down.
class MusicCardTest : DashboardHost() {
    @Test
    fun theDialShowsThePlayingTrackAndItsRemainingTime() {
        val controller = MediaController(app, MediaSession(app, "player").sessionToken)
        val cover = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        shadowOf(controller).apply {
            setPackageName("org.example.player")
            setMetadata(MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Blue in Green")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Miles Davis").putLong(MediaMetadata.METADATA_KEY_DURATION, 337_000)
                .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, cover).build())
            // The position is stamped with the current elapsed realtime at speed 1, so it keeps
            // advancing from 1:00 as the clock runs.
            setPlaybackState(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 60_000, 1f, SystemClock.elapsedRealtime()).build())
        }
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(controller)
        val activity = dashboard(LocationSource.GPS_TRACKER)
        // The remaining time in seconds, from the card's "-m:ss".
        fun remaining() = texts(activity.window.decorView).firstNotNullOfOrNull { Regex("-(\\d+):(\\d\\d)").matchEntire(it) }
            ?.destructured?.let { (m, s) -> m.toInt() * 60 + s.toInt() }
        awaitUntil { picture(activity); texts(activity.window.decorView).containsAll(listOf("Blue in Green", "Miles Davis")) && remaining() != null }
        val first = remaining()!!
        // 337 s of track less the 60 s already played leaves 277 s, shown as "-4:37" (4 × 60 +
        // 37); the range allows up to seven seconds to pass before the first read.
        assertTrue(first in 270..277)
        shot(activity, "music-card")
        // The !! assumes the card stays on screen; the wait ends once at least one second has come
        // off the countdown.
        awaitUntil { picture(activity); remaining()!! < first }
    }
}
