package app.maps

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import app.activity.LocationSource
import app.dashboard.DashboardHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

// The music tab follows the media session of another app, which the system's session manager hands on.
class MusicTabTest : DashboardHost() {
    @Test
    fun tappingTheMusicTabShowsWhatAnotherAppPlays() {
        val controller = MediaController(app, MediaSession(app, "player").sessionToken)
        shadowOf(controller).apply {
            setPackageName("org.example.player")
            setMetadata(MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Blue in Green")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Miles Davis").putLong(MediaMetadata.METADATA_KEY_DURATION, 337_000).build())
            setPlaybackState(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 60_000, 1f).build())
        }
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(controller)
        val activity = dashboard(LocationSource.GPS_TRACKER)
        tap(activity.window.decorView, "Music")
        // Compose measures the tab's window-sized content when the window draws, which this host does on request.
        awaitUntil { picture(activity); "Blue in Green" in texts(activity.window.decorView) }
        val texts = texts(activity.window.decorView)
        assertTrue("Miles Davis" in texts && "暂停" in texts)
    }
}
