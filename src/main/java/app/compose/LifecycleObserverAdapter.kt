/*
 * Lifecycle observer whose behaviour is picked by kind. Kind 0 runs the lambdas held in two
 * MutableState objects on resume and on pause. Kind 2 checks Google Play services again on each
 * resume and writes the outcome into a state the UI reads. Any other kind ignores events.
 */
package app.compose

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.gpscheck.PlatformConstants
import app.gpscheck.ServiceDisabled
import app.gpscheck.ServiceError
import app.gpscheck.ServiceMissing
import app.gpscheck.ServiceUpdateRequired
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight

class LifecycleObserverAdapter(val kind: Int, val first: Any?, val second: Any?) : LifecycleEventObserver {

    /**
     * Puts the state first and the context second, which are the slots kind 2 reads.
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
        if (kind == 2) {
            val context = second as Context
            val state = first as MutableState<Any?>
            if (event == Lifecycle.Event.ON_RESUME) {
                val availability = GoogleApiAvailability.getInstance()
                // Because the check runs on each resume, a status change made outside the app
                // shows up when the user returns.
                val code = availability.isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
                // Codes 0 to 3 map to known outcomes. Any other code is kept raw in ServiceError.
                val status = when (code) {
                    0 -> PlatformConstants
                    // Codes 1 and 2 are ConnectionResult.SERVICE_MISSING and
                    // SERVICE_VERSION_UPDATE_REQUIRED; each status carries whether Play services
                    // reports that error as user-resolvable.
                    1 -> ServiceMissing(availability.isUserResolvableError(code))
                    2 -> ServiceUpdateRequired(availability.isUserResolvableError(code))
                    3 -> ServiceDisabled
                    else -> ServiceError(code)
                }
                state.value = status
            }
            return
        }
    }
}
