package app.maps

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import app.activity.LocationSource
import app.dashboard.DashboardHost
import org.junit.Test
import org.robolectric.Shadows.shadowOf

// Another app's media session with this title and playback state (MusicClosedTest uses it too).
internal fun DashboardHost.session(title: String, state: Int) = MediaController(app, MediaSession(app, title).sessionToken).also {
    shadowOf(it).setMetadata(MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, title).build())
    shadowOf(it).setPlaybackState(PlaybackState.Builder().setState(state, 0, 1f).build())
    shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(it)
}

// The music tab follows the playing session, and moves to another app's session once that one starts playing.
class MusicSwitchTest : DashboardHost() {
    @Test
    fun anotherAppThatStartsPlayingTakesOverTheMusicTab() {
        val radio = session("Radio news", PlaybackState.STATE_PAUSED)
        session("Podcast", PlaybackState.STATE_PLAYING)
        val activity = dashboard(LocationSource.GPS_TRACKER)
        tap(activity.window.decorView, "Music")
        awaitUntil { picture(activity); "Podcast" in texts(activity.window.decorView) }
        shadowOf(radio).executeOnPlaybackStateChanged(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build())
        awaitUntil { picture(activity); "Radio news" in texts(activity.window.decorView) }
    }
}
