package app.dispatch

import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Handler
import android.os.Looper
import androidx.palette.graphics.Palette
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import media.legacy.LegacyMediaCallback
import media.legacy.MediaUiState
import media.legacy.TempPlaybackCallback
import notifications.MediaListenerService

/**
 * The music tab's media repository: follows the media session of another app (its metadata, art
 * and play state) through the system MediaSessionManager into [uiState]. Written from its callers
 * LegacyMediaCallback, TempPlaybackCallback, PlaybackCommand, ResumeStateObserver's media branch
 * and the position ticker (CoroutineLambda operation 4, which reads [controller] and [uiState]).
 */
class MediaRepoState(context: Context, val scope: CoroutineScope) {
    val sessionManager: MediaSessionManager = context.getSystemService(MediaSessionManager::class.java)!!
    val listenerComponent = ComponentName(context, MediaListenerService::class.java)
    val uiState = MutableStateFlow(MediaUiState.EMPTY)
    // PlaybackCommand reads the state and the controller under these names.
    val playbackState get() = uiState
    val mediaController get() = controller
    // The cover shown while a session has no art: a plain grey square.
    val defaultAlbumArt = MutableStateFlow(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.DKGRAY) })
    var controller: MediaController? = null
    var positionJob: Job? = null
    private val callback = LegacyMediaCallback(this)
    private val waiting = HashMap<MediaController, TempPlaybackCallback>()
    private val handler = Handler(Looper.getMainLooper())
    private val sessionsListener = MediaSessionManager.OnActiveSessionsChangedListener { updateSessions(it.orEmpty()) }

    fun startSessionListener() {
        try {
            sessionManager.removeOnActiveSessionsChangedListener(sessionsListener)
            sessionManager.addOnActiveSessionsChangedListener(sessionsListener, listenerComponent)
            updateSessions(sessionManager.getActiveSessions(listenerComponent))
        } catch (e: SecurityException) {
            uiState.update { it.copy(noPermission = true) }
        }
    }

    /** Follows the playing session (else the first); the others switch in when they start playing. */
    fun updateSessions(sessions: List<MediaController>) {
        uiState.update { it.copy(noPermission = false) }
        waiting.forEach { (c, cb) -> c.unregisterCallback(cb) }
        waiting.clear()
        val next = sessions.firstOrNull { it.playbackState?.state == PlaybackState.STATE_PLAYING } ?: sessions.firstOrNull()
        if (next == null) {
            releaseController()
            uiState.update { it.copy(noSession = true, currentPackage = "") }
            return
        }
        if (next.sessionToken != controller?.sessionToken) switchToController(next)
        for (other in sessions) if (other.sessionToken != next.sessionToken) {
            waiting[other] = TempPlaybackCallback(this, other).also { other.registerCallback(it, handler) }
        }
    }

    fun switchToController(next: MediaController) {
        releaseController()
        waiting.remove(next)?.let { next.unregisterCallback(it) }
        controller = next
        next.registerCallback(callback, handler)
        uiState.update { it.copy(noSession = false, currentPackage = next.packageName) }
        callback.onMetadataChanged(next.metadata)
        callback.onPlaybackStateChanged(next.playbackState)
    }

    /** Stops following the sessions once the music tab's view model is cleared. */
    fun release() {
        sessionManager.removeOnActiveSessionsChangedListener(sessionsListener)
        waiting.forEach { (c, cb) -> c.unregisterCallback(cb) }
        waiting.clear()
        releaseController()
    }

    fun releaseController() {
        controller?.unregisterCallback(callback)
        controller = null
        stopPositionUpdater()
    }

    fun stopPositionUpdater() {
        positionJob?.cancel()
        positionJob = null
    }

    /** Shows a new cover with the colours that its palette gives the background and the texts. */
    fun applyAlbumArt(albumArt: Bitmap, palette: Palette?) {
        val swatch = palette?.dominantSwatch
        uiState.update {
            it.copy(
                albumArtBitmap = albumArt,
                paletteColors = palette?.swatches?.map { s -> s.rgb }.orEmpty(),
                backgroundColor = swatch?.rgb ?: it.backgroundColor,
                titleTextColor = swatch?.titleTextColor ?: it.titleTextColor,
                bodyTextColor = swatch?.bodyTextColor ?: it.bodyTextColor,
            )
        }
    }
}
