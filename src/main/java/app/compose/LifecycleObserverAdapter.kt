package app.compose

import android.content.Context
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.compat.BackInvokedCompat
import app.playservices.ServicesAvailability
import app.playservices.ServicesVersion
import app.services.ServicesAvailable
import app.services.ServicesDisabled
import app.services.ServicesError
import app.services.ServicesMissing
import app.services.ServicesUpdateRequired
import com.google.accompanist.permissions.MutablePermissionState
import com.google.accompanist.permissions.PermissionStatus

/**
 * kind selects the behavior and decides what first and second hold. A mismatch throws
 * ClassCastException when an event arrives.
 */
class LifecycleObserverAdapter(val kind: Int, val first: Any?, val second: Any?) : LifecycleEventObserver {

    /**
     * The state goes into first and the context into second, matching what kind 2 reads.
     */
    constructor(context: Context, state: MutableState<*>) : this(2, state, context)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event): Unit {
        if (kind == 0) {
            val resumeAction = first as MutableState<*>
            val pauseAction = second as MutableState<*>
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    (resumeAction.value as () -> Any?).invoke()
                    Log.d("OnLifecycleEvent", "onResume")
                }

                Lifecycle.Event.ON_PAUSE -> {
                    (pauseAction.value as () -> Any?).invoke()
                    Log.d("OnLifecycleEvent", "onPause")
                }

                else -> {
                }
            }
            return
        }
        if (kind == 1) {
            val dispatcher = first as OnBackPressedDispatcher
            val activity = second as ComponentActivity
            if (event == Lifecycle.Event.ON_CREATE) {
                // On ON_CREATE the activity's back-invoked dispatcher is attached. The callback
                // state is then synced with whether any callback is enabled.
                dispatcher.invokedDispatcher = BackInvokedCompat.dispatcherOf(activity)
                dispatcher.updateBackInvokedCallbackState(dispatcher.hasEnabledCallbacks)
            }
            return
        }
        if (kind == 2) {
            val context = second as Context
            val state = first as MutableState<Any?>
            if (event == Lifecycle.Event.ON_RESUME) {
                // Availability is rechecked on every resume, so the state follows changes made
                // while the app was paused.
                val availability = ServicesAvailability.instance
                val code = availability.check(context, ServicesVersion.minimum)
                // Codes 0 to 3 map to known outcomes. Any other code is kept raw in ServicesError.
                val status = when (code) {
                    0 -> ServicesAvailable
                    1 -> ServicesMissing(availability.errorDetail(code))
                    2 -> ServicesUpdateRequired(availability.errorDetail(code))
                    3 -> ServicesDisabled
                    else -> ServicesError(code)
                }
                state.value = status
            }
            return
        }
        val targetEvent = first as Lifecycle.Event
        val permissionState = second as MutablePermissionState
        // Once granted, the status is no longer refreshed. Before that, it is refreshed only on
        // the chosen event.
        if (event == targetEvent && permissionState.status != PermissionStatus.Granted) {
            val status = permissionState.getPermissionStatus()
            permissionState.status = status
        }
        return
    }
}
