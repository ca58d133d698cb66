/*
 * Reacts to lifecycle events in one of two modes set by the constructor. Branches 0 and 1 come
 * from the first constructor and treat both holders as MutableState. On resume they store whether
 * overlay drawing is allowed and set the second holder to true; on pause or stop they set it to
 * false. Branch 2 comes from the second constructor and acts only on resume. If the media UI state
 * lacks permission, it checks the enabled notification listeners for this app's package and starts
 * the session listener. Otherwise it reloads active media sessions, and marks the state as lacking
 * permission if that call is refused.
 */
package app.permission

import android.content.ComponentName
import android.content.Context
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.media.LegacyMediaViewModel
import notifications.NotificationListenerCache
import media.legacy.MediaUiState
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState

class ResumeStateObserver : LifecycleEventObserver {
    private val context: Context
    /**
     * Holds either a MutableState or a LegacyMediaViewModel, depending on the constructor.
     * onStateChanged casts it according to branch, so the branch value and the stored type must
     * stay in step.
     */
    private val controller: Any
    private val branch: Int
    private val uiState: State<*>

    constructor(context: Context, uiState: MutableState<Any?>, controller: MutableState<Any?>, branch: Int) {
        this.branch = branch
        this.context = context
        this.uiState = uiState
        this.controller = controller
    }

    constructor(context: Context, controller: LegacyMediaViewModel, uiState: State<*>) {
        this.branch = 2
        this.context = context
        this.controller = controller
        this.uiState = uiState
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (branch) {
            // Branches 0 and 1 take the same path here.
            0, 1 -> {
                @Suppress("UNCHECKED_CAST")
                val stateHolder = uiState as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val controllerHolder = controller as MutableState<Any?>
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        stateHolder.value = Settings.canDrawOverlays(context)
                        controllerHolder.value = true
                    }
                    Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> {
                        controllerHolder.value = false
                    }
                    else -> {}
                }
            }
            else -> {
                val animatedState: State<*> = uiState
                val mediaVm = controller as LegacyMediaViewModel
                if (event !== Lifecycle.Event.ON_RESUME) {
                    return
                }
                Log.d("MediaPlayerScreen", "ON_RESUME: uiState=${animatedState.value as MediaUiState}")
                if ((animatedState.value as MediaUiState).noPermission) {
                    // This secure setting lists the enabled listener components joined by colons,
                    // and it may be null. For example, "one/.A:two/.B" yields the packages one and
                    // two.
                    val enabled = Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
                    // Re-parse the enabled listener packages only when the setting string changed.
                    val packages = synchronized(NotificationListenerCache.lock) {
                        // A null setting keeps the previously cached packages. The lock means code
                        // that also locks on it sees the packages and the setting string updated
                        // together.
                        if (enabled != null && enabled != NotificationListenerCache.cachedSetting) {
                            val parts = enabled.split(":")
                            val names = HashSet<String>(parts.size)
                            for (part in parts) {
                                val name = ComponentName.unflattenFromString(part)
                                // Malformed entries give null and are skipped.
                                if (name != null) {
                                    names.add(name.packageName)
                                }
                            }
                            NotificationListenerCache.cachedPackages = names
                            NotificationListenerCache.cachedSetting = enabled
                        }
                        NotificationListenerCache.cachedPackages
                    }
                    if (packages.contains(context.packageName)) {
                        mediaVm.startSessionListenerIfPermitted()
                    }
                } else {
                    val repo = mediaVm.state
                    try {
                        val activeSessions: List<MediaController> =
                            (repo.sessionManager as MediaSessionManager)
                                .getActiveSessions(repo.listenerComponent as ComponentName)
                        repo.updateSessions(activeSessions)
                    } catch (e: SecurityException) {
                        // Mark the UI state as lacking permission, retrying until the swap succeeds.
                        val stateFlow = repo.uiState
                        while (true) {
                            val value = stateFlow.value
                            // compareAndSet fails if another writer changed the value in between,
                            // so the loop rereads the value and copies it again.
                            if (stateFlow.compareAndSet(value, (value as MediaUiState).copy(noPermission = true))) {
                                break
                            }
                        }
                    }
                }
            }
        }
    }
}
