/*
 * Mirrors a platform media session into the repository's shared uiState: metadata changes set
 * track text, duration and album art, playback changes set the playing flag and an extrapolated
 * position, and session teardown marks that no session is present. Every write to uiState copies
 * the latest value inside a compareAndSet retry loop, so fields written elsewhere survive
 * concurrent updates. Album art other than the default goes to Palette's asynchronous generate,
 * whose callback hands it to repository.applyAlbumArt. While playing, a job built from
 * CoroutineLambda is launched on the repository's scope and stored in positionJob, replacing any
 * earlier one; any other non-buffering state calls stopPositionUpdater.
 */
package media.legacy

import android.graphics.Bitmap
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.os.SystemClock
import android.util.Log
import app.dispatch.MediaRepoState
import app.sessions.CoroutineLambda
import androidx.palette.graphics.Palette
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LegacyMediaCallback(private val repository: MediaRepoState) : MediaController.Callback() {
    override fun onMetadataChanged(metadata: MediaMetadata?) {
        val defaultAlbumArt = repository.defaultAlbumArt
        val channelHolder = repository.uiState
        // A null metadata argument leaves uiState untouched.
        if (metadata != null) {
            // Retries while compareAndSet(current, newState) returns false, rebuilding from the latest value
            // each time so other writes to uiState are kept.
            do {
                val current = channelHolder.value
                val newState: MediaUiState = current.copy(
                    trackTitle = metadata.getString(MediaMetadata.METADATA_KEY_TITLE).orEmpty(),
                    artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST).orEmpty(),
                    albumTitle = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM).orEmpty(),
                    trackDuration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION)
                )
            } while (!channelHolder.compareAndSet(current, newState))

            // METADATA_KEY_ART is preferred and METADATA_KEY_ALBUM_ART is the fallback; when both
            // are null the default art is used.
            var newAlbumArt = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART)
            if (newAlbumArt == null)
                newAlbumArt = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)
            // 没有封面时使用默认封面
            val defaultBitmap = defaultAlbumArt.value
            val albumArt = newAlbumArt ?: defaultBitmap
            // 如果新的Bitmap和当前的一样，则不更新
            if (channelHolder.value.albumArtBitmap?.sameAs(albumArt) == true) return
            // The default bitmap is written straight into state with no Palette step, so the
            // palette colours set by earlier art are left as they were.
            if (albumArt == defaultBitmap) {
                do {
                    val current = channelHolder.value
                    val newState: MediaUiState = current.copy(albumArtBitmap = albumArt)
                } while (!channelHolder.compareAndSet(current, newState))
            } else {
                // 使用异步任务处理新封面
                val builder = Palette.Builder(albumArt)
                // generate calls back later, so albumArtBitmap and colours are updated only after
                // this method has already returned.
                builder.generate { palette -> repository.applyAlbumArt(albumArt, palette) }
            }
            Log.d("LegacyMediaRepo", "onMetadataChanged: 封面变化，刷新 封面")
        }
    }

    override fun onPlaybackStateChanged(state: PlaybackState?) {
        if (state == null) return

        // Returning here leaves isPlaying, the position and positionJob as they were, so a brief
        // buffer neither pauses the UI nor stops the job.
        if (state.state == PlaybackState.STATE_BUFFERING) {
            Log.d("LegacyMediaRepo", "onPlaybackStateChanged: BUFFERING，忽略")
            return
        }

        val isPlaying = state.state == PlaybackState.STATE_PLAYING

        // 使用 position + (经过时间 * speed) 计算当前位置
        val currentPosition = if (isPlaying) {
            // Both values are on the elapsedRealtime clock in ms; e.g. position 10000, a report
            // 2000 ms ago and speed 1.0 give 12000, while speed 2.0 gives 14000.
            val timeDelta = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
            (state.position + timeDelta * state.playbackSpeed).toLong()
        } else {
            state.position
        }

        Log.d("LegacyMediaRepo", "onPlaybackStateChanged: isPlaying=$isPlaying, position=$currentPosition")

        val channelHolder = repository.uiState
        do {
            val current = channelHolder.value
            val newState: MediaUiState = current.copy(
                isPlaying = isPlaying,
                playbackPosition = currentPosition
            )
        } while (!channelHolder.compareAndSet(current, newState))

        if (isPlaying) {
            Log.d("LegacyMediaRepo", "startPositionUpdater: 启动进度更新任务，每500ms一次")
            // Cancelling first keeps at most one job in positionJob when PLAYING is reported
            // repeatedly.
            repository.positionJob?.cancel(null)
            @Suppress("UNCHECKED_CAST")
            repository.positionJob = repository.scope.launch(block = CoroutineLambda(repository, null, 4) as suspend CoroutineScope.() -> Unit)
            return
        }
        // Paused, stopped, error and every other state except PLAYING and BUFFERING end up here.
        repository.stopPositionUpdater()
    }

    override fun onSessionDestroyed() {
        val channelHolder = repository.uiState
        // With no current controller the method returns before any release or state change;
        // otherwise the controller is released before noSession is set.
        repository.controller?.let {
            Log.w("LegacyMediaRepo", "onSessionDestroyed: ${it.packageName}")
        } ?: return
        repository.releaseController()
        do {
            val current = channelHolder.value
            val newState: MediaUiState = current.copy(noSession = true,
                currentPackage = "")
        } while (!channelHolder.compareAndSet(current, newState))
    }
}
