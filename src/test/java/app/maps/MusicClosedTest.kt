/*
 * Builds the music view model in a store of its own and checks that it picks the playing session.
 * It then clears the store, changes the sessions and checks that the UI state no longer moves.
 */
package app.maps

import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.dashboard.DashboardHost
import app.media.LegacyMediaViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

// Once the music tab's view model is cleared, its repository follows the sessions no more.
class MusicClosedTest : DashboardHost() {
    @Test
    fun aClearedMusicTabNoLongerFollowsTheSessions() {
        val radio = session("Radio news", PlaybackState.STATE_PAUSED)
        session("Podcast", PlaybackState.STATE_PLAYING)
        // The test owns this store, so the test alone decides when the view model is cleared.
        val store = ViewModelStore()
        val state = ViewModelProvider(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = LegacyMediaViewModel(app) as T
        })[LegacyMediaViewModel::class.java].state
        idle()
        assertEquals("Podcast", state.uiState.value.trackTitle)
        store.clear()
        val cleared = state.uiState.value

        // The radio starting to play is the change that takes over the tab in MusicSwitchTest;
        // removing every controller follows it.
        shadowOf(radio).executeOnPlaybackStateChanged(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build())
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).clearControllers()
        idle()
        // The state is compared with the snapshot taken right after clearing, not with the
        // podcast, so any update at all fails the test.
        assertEquals(cleared, state.uiState.value)
    }
}
