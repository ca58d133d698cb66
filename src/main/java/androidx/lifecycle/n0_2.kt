@file:Suppress("UNCHECKED_CAST")

package androidx.lifecycle

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.historydetail.TrackInfoData
import app.journey.fitBounds as moveAMapCamera
import app.journey2.animateCameraToBounds
import app.journey2.boundsOfPoints
import com.google.maps.android.compose.CameraPositionState
import app.weather.WeatherViewModel
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLngBounds
import com.google.android.gms.maps.model.LatLng
import kotlin.coroutines.Continuation
import luo.gpstracker.weather.UnitsSystem

/**
 * Groups several suspend blocks in one class; [caseId] selects the block and the four
 * argument slots hold the values it captured.
 */
// The weather fetch and the journey playback's camera fits (case 1 AMap, 3 Google) build here. The other jobs' blocks (cases 2, 6, 12, 21 and 26) wait in
// n0_2Branches.kt (group 4), marked per job; the library lambdas (the other cases below 27) were
// split into n0_2Library.kt (group 2): the served libraries hold them.
class n0_2 private constructor(
    internal val caseId: Int,
    internal val firstArg: Any?,
    internal val secondArg: Any?,
    internal val thirdArg: Any?,
    internal val fourthArg: Any?
) : suspend (Any?) -> Any? {

    constructor(
        firstArg: Any?,
        secondArg: Any?,
        thirdArg: Any?,
        fourthArg: Any?,
        caseId: Int
    ) : this(caseId, firstArg, secondArg, thirdArg, fourthArg)

    constructor(
        secondArg: Any?,
        thirdArg: Any?,
        fourthArg: Any?,
        caseId: Int
    ) : this(caseId, null, secondArg, thirdArg, fourthArg)

    constructor(
        thirdArg: Any?,
        fourthArg: Any?,
        caseId: Int
    ) : this(caseId, null, null, thirdArg, fourthArg)

    /**
     * The form the compiled callers use, with the continuation a suspend lambda is built with.
     */
    constructor(
        firstArg: Any?,
        secondArg: Any?,
        thirdArg: Any?,
        fourthArg: Any?,
        completion: Continuation<*>?,
        caseId: Int
    ) : this(caseId, firstArg, secondArg, thirdArg, fourthArg)

    /**
     * Each case casts the slots to the types its constructor stored. A mismatched caseId and
     * argument set fails with ClassCastException.
     */
    override suspend fun invoke(input: Any?): Any? {
        return when (caseId) {
            // journey playback on AMap (issue 15): fit the camera to the track once its points are in
            1 -> {
                val boundsState = firstArg as MutableState<LatLngBounds?>
                val pointsState = secondArg as State<List<com.amap.api.maps.model.LatLng>>
                // Bounds are computed once, from the first non-empty point list. Later calls reuse
                // the stored bounds even if the points change.
                if (boundsState.value == null && pointsState.value.isNotEmpty()) {
                    val points = pointsState.value
                    val builder = LatLngBounds.Builder()
                    for (point in points) {
                        builder.include(point)
                    }
                    // The builder is given at least one point here, since the list was checked as
                    // non-empty.
                    val bounds = builder.build()!!
                    boundsState.value = bounds
                }
                val bounds = boundsState.value
                if (bounds != null) {
                    val map = thirdArg as AMap?
                    val context = fourthArg as Context
                    moveAMapCamera(bounds, map!!, context, false, 32.0f)
                }
                Unit
            }
            // journey playback on Google Maps (issue 15): fit the camera to the route
            3 -> {
                val points = (firstArg as TrackInfoData).latLngs
                val boundsState = secondArg as MutableState<com.google.android.gms.maps.model.LatLngBounds?>
                // Bounds are computed only while none are stored and points exist, so a stored
                // value is never recomputed.
                if (boundsState.value == null && points.isNotEmpty()) {
                    boundsState.value = boundsOfPoints(points)
                }
                if (boundsState.value != null) {
                    val camera = thirdArg as CameraPositionState
                    val context = fourthArg as Context
                    val bounds = boundsState.value
                    animateCameraToBounds(bounds!!, camera, context, false)
                }
                Unit
            }
            else -> {
                val viewModel = firstArg as WeatherViewModel
                val weather = viewModel.weatherState
                val cache = viewModel.client
                val loading = viewModel.loadingState
                loading.value = true
                try {
                    // A cache hit skips the network request entirely.
                    val cached = cache.load()
                    if (cached != null) {
                        weather.value = cached
                        Log.d("Weather", "Using cached data")
                    } else {
                        val latLng = secondArg as LatLng
                        val response = viewModel.service.getWeatherData(
                            latLng.latitude,
                            latLng.longitude,
                            (thirdArg as UnitsSystem).value,
                            fourthArg as String
                        )
                        if (response.isSuccessful) {
                            // A successful response with no body is routed to the network error
                            // handler by this throw.
                            val body = response.body() ?: throw Exception("Empty response body")
                            cache.save(body)
                            weather.value = body
                            Log.d("Weather", "Data updated from API")
                        } else {
                            viewModel.handleError("Weather API Error", response, null)
                        }
                    }
                } catch (ex: Exception) {
                    viewModel.handleError("Weather Network Error", null, ex)
                } finally {
                    // The loading flag is reset on every path, including failures.
                    loading.value = false
                }
                Unit
            }
        }
    }
}
