/*
 * Watches a candidate controller and asks the repository to switch to it as soon as that
 * controller reports STATE_PLAYING; any other state, including null, is ignored.
 */
package media.legacy

import android.media.session.MediaController
import android.media.session.PlaybackState
import android.util.Log
import app.dispatch.MediaRepoState

class TempPlaybackCallback(
    private val repository: MediaRepoState,
    private val controller: MediaController
) : MediaController.Callback() {
    override fun onPlaybackStateChanged(state: PlaybackState?) {
        if (state?.state == PlaybackState.STATE_PLAYING) {
            Log.d("LegacyMediaRepo", "TempPlaybackCallback: ${controller.packageName} 开始播放，自动切换")
            repository.switchToController(controller)
        }
    }
}
