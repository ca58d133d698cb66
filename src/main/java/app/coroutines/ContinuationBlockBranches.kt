/*
 * Routes a ContinuationBlock by its caseId to one of three actions and returns Unit from each of
 * them. Cases 17 and 21 both feed route points to the RoutePointTracker held in receiver, taking
 * them from a plain list or from a Compose state. Case 18 hands a position to the
 * LocationViewModel in argument as a background location request. The casts assume receiver and
 * argument hold the types each case expects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(ExperimentalCoroutinesApi::class, DelicateCoroutinesApi::class)

package app.coroutines

import android.location.Location
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.lifecycle.n0_2
import androidx.lifecycle.q0_2
import androidx.lifecycle.viewModelScope
import androidx.room.coroutines.RawConnectionAccessor
import app.blocks.DeferredBlock
import app.location.LocationRequestBlock
import app.location.LocationViewModel
import app.map.overlay.RoutePointTracker
import app.weather.WeatherViewModel
import com.google.android.gms.maps.model.LatLng
import f6.t_2
import java.util.concurrent.CancellationException
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ThreadState
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import l7.b0_2
import luo.gpstracker.R
import luo.gpstracker.weather.UnitsSystem
import app.sessions.b3_2
import app.core.g_2
import r4.b1_2
import r4.d_2

// ContinuationBlock's branches for weather, route points and location lookup,
// split off so the settings writes could join the build; they
// rejoin ContinuationBlock.invokeSuspend when their classes build.
internal fun ContinuationBlock.otherBranches(): Any? {
    // Any id other than 17, 18 or 21 falls through to the final return with no effect.
    when (caseId) {
        17 -> {
            (receiver as RoutePointTracker).appendRoutePoints(argument as List<*>)
            return Unit
        }

        18 -> {
            // A null position sends no request. The lookup runs on Dispatchers.IO to keep it off
            // the caller's thread.
            val latlng = receiver as LatLng?
            if (latlng != null) {
                // The coordinates are copied into doubles here, so the launched block gets the
                // values from this moment rather than the LatLng.
                val viewModel = argument as LocationViewModel
                val latitude = latlng.latitude
                val longitude = latlng.longitude
                // Because it runs in viewModelScope, the request is cancelled when the view model
                // is cleared.
                viewModel.viewModelScope.launch(
                    Dispatchers.IO,
                    block = LocationRequestBlock(viewModel, latitude, longitude, null)
                        as suspend CoroutineScope.() -> Unit
                )
            }
            return Unit
        }

        // Unlike case 17, the state's value is read once at this call, so later changes to the
        // state are not appended.
        21 -> {
            (receiver as RoutePointTracker).appendRoutePoints((argument as MutableState<List<*>>).value)
            return Unit
        }

    }
    return Unit
}
