@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutines

import android.content.Context
import android.content.Intent
import android.location.Location
import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.MutablePreferences
import app.overlay.OverlayServiceBlock
import androidx.lifecycle.n0_2
import androidx.lifecycle.viewModelScope
import app.settings.PreferenceKeys
import app.weather.WeatherViewModel
import com.google.android.gms.maps.model.LatLng
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import luo.gpstracker.defaults.types.ActivityType
import luo.gpstracker.overlay.SpeedOverlayService
import luo.gpstracker.weather.UnitsSystem

/**
 * One suspend lambda of arity two that branches on caseId. Each case casts receiver and argument
 * to its own types, so a caller must pair each caseId with the matching objects, or a
 * ClassCastException follows.
 */
internal class ContinuationBlock(
    var receiver: Any?,
    val argument: Any?,
    completion: Continuation<*>?,
    val caseId: Int
): SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * Starts with a null receiver. For most cases, create fills it in from the first invoke
     * parameter.
     */
    constructor(argument: Any?, completion: Continuation<*>?, caseId: Int) :
        this(null, argument, completion, caseId)


    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Every invoke builds a fresh instance, so one ContinuationBlock can be invoked many times
        // without sharing state.
        when (caseId) {
            // These cases carry their receiver over instead of taking the new value
            1, 17, 18, 21, 25 -> {
                return ContinuationBlock(receiver, argument, completion, caseId) as Continuation<Unit>
            }
            else -> {
                val block = ContinuationBlock(argument, completion, caseId)
                block.receiver = value
                return block as Continuation<Unit>
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Only cases 19, 23, 24, 26 and 27 produce a value that callers read. All other cases
        // report Unit, even if their body returned something.
        val result = (create(p1, p2 as Continuation<*>) as ContinuationBlock)
            .invokeSuspend(Result.success(Unit))
        return when (caseId) {
            // Case 0 always fails, both here and in invokeSuspend.
            0 -> throw NullPointerException()
            19, 23, 24, 26, 27 -> result
            else -> Unit
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
    when (caseId) {
        1 -> {
            // A null location skips the request entirely. The fetch is sent with metric units and
            // "en" whatever the user has set.
            val location = argument as MutableState<Location?>
            if (location.value != null) {
                val latitude = location.value!!.latitude
                val longitude = location.value!!.longitude
                val latlng = LatLng(latitude, longitude)
                android.util.Log.d(
                    "WeatherIconViewWithFadeEffectContainer",
                    "WeatherIconViewWithFadeEffectContainer: $latlng"
                )
                val viewModel = receiver as WeatherViewModel
                val units = UnitsSystem.METRIC
                viewModel.viewModelScope.launch(
                    block = n0_2(viewModel, latlng, units, "en", null, 27) as suspend CoroutineScope.() -> Unit
                )
            }
            return Unit
        }
        3 -> {
            (receiver as MutablePreferences)[PreferenceKeys.ACTIVITY_TYPE] = (argument as ActivityType).name
            return Unit
        }
        4 -> {
            (receiver as MutablePreferences)[PreferenceKeys.ALTITUDE_UNIT] = (argument as Enum<*>).name
            return Unit
        }
        5 -> {
            (receiver as MutablePreferences)[PreferenceKeys.APP_LANGUAGE] = (argument as Enum<*>).name
            return Unit
        }
        6 -> {
            (receiver as MutablePreferences)[PreferenceKeys.ACTIVITY_DETECTOR] = (argument as Enum<*>).name
            return Unit
        }
        7 -> {
            (receiver as MutablePreferences)[PreferenceKeys.COLOR_SCHEME] = (argument as Enum<*>).name
            return Unit
        }
        8 -> {
            (receiver as MutablePreferences)[PreferenceKeys.COORDINATE_FORMAT] = (argument as Enum<*>).name
            return Unit
        }
        9 -> {
            (receiver as MutablePreferences)[PreferenceKeys.DISPLAY_MODE] = (argument as Enum<*>).name
            return Unit
        }
        10 -> {
            (receiver as MutablePreferences)[PreferenceKeys.LOCK] = (argument as Enum<*>).name
            return Unit
        }
        11 -> {
            (receiver as MutablePreferences)[PreferenceKeys.MAP_TYPE] = (argument as Enum<*>).name
            return Unit
        }
        12 -> {
            (receiver as MutablePreferences)[PreferenceKeys.ANGLE_RANGE] = (argument as Enum<*>).name
            return Unit
        }
        13 -> {
            (receiver as MutablePreferences)[PreferenceKeys.SPEED_UNIT] = (argument as Enum<*>).name
            return Unit
        }
        14 -> {
            (receiver as MutablePreferences)[PreferenceKeys.TEMPERATURE_UNIT] = (argument as Enum<*>).name
            return Unit
        }
        15 -> {
            (receiver as MutablePreferences)[PreferenceKeys.THEME_MODE] = (argument as Enum<*>).name
            return Unit
        }
        16 -> {
            (receiver as MutablePreferences)[PreferenceKeys.LOCATION_SOURCE] = (argument as Enum<*>).name
            return Unit
        }
        25 -> {
            val context = argument as Context
            val pkg = receiver as String
            // An empty package name, or a package with no launch activity, does nothing.
            if (pkg.length > 0) {
                val pm = context.getPackageManager()
                val launugh = pm.getLaunchIntentForPackage(pkg)
                if (launugh != null) {
                    // NEW_TASK is needed because the context may not be an Activity, and starting
                    // an activity from such a context requires it.
                    launugh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(launugh)
                }
            }
            return Unit
        }
        else -> {
            // Any caseId not listed above, including values above 27, ends up here and launches
            // the overlay block for the service.
            val scope = receiver as CoroutineScope
            val service = argument as SpeedOverlayService
            scope.launch(block = OverlayServiceBlock(service, null, 0) as suspend CoroutineScope.() -> Unit)
            return Unit
        }
    }
    return Unit
}
}
