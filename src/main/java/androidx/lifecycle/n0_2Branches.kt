/*
 * Extension functions on n0_2 that pick a suspend job by caseId and read its inputs from the four
 * untyped slots firstArg to fourthArg, casting each slot to the type that job expects.
 * otherBranches is the entry point. Case 6 turns a route file into chart series, 12 runs a JSON
 * GET, 21 looks up a place name for a location, and 26 loads a journey's chart data and emits it.
 * Any other case returns Unit. Each cast throws ClassCastException if the slots hold values for a
 * different case, so the caseId and the slot order must match.
 */
@file:Suppress("UNCHECKED_CAST")

package androidx.lifecycle

// n0_2's blocks of other jobs, split off so the weather fetch could build; each rejoins
// n0_2.invoke (as its case, under the same number) when its job's classes build.

import amapcamera.moveAMapCamera
import android.content.Context
import android.graphics.Rect
import android.location.Location
import android.util.Log
import android.view.ScrollCaptureSession
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.runtime.snapshotFlow
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.drive.GoogleAuthHelper
import auth.GoogleAuthLambda
import app.state.g3
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLngBounds
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.auth.FirebaseAuth
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URLConnection
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import javax.net.ssl.HttpsURLConnection
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import location.fetchLocationName
import luo.gpstracker.weather.UnitsSystem
import network.JsonRequest
import org.json.JSONObject
import route.RouteChartData
import route.RouteLoader
import route.RouteRepository
import routefile.RouteFileLambda
import signin.SignInCallback
import app.tracking.TrackPoint
import u.s1_2
import app.activity.AltitudeUnit
import units.DistanceUnit
import app.activity.SpeedUnit
import app.weather.WeatherViewModel
import app.flow3.c2_2
import app.flow3.y1_2


internal suspend fun n0_2.otherBranches(input: Any?): Any? {
    // Case 6 returns RouteChartData. The other three known cases return Unit and report their
    // results through callbacks, state or a collector held in the slots.
    return when (caseId) {
        // journey detail: a route file as chart data in the chosen units
        6 -> {
            // RouteFileLambda (kind 1) reads the file on Dispatchers.IO. Only the second half of
            // its Pair is used, and that half is itself a Pair of the track points and a second
            // list.
            val result = withContext(
                Dispatchers.IO,
                RouteFileLambda(firstArg as String, null, 1) as suspend CoroutineScope.() -> Pair<*, *>
            )
            val series = result.second as Pair<*, *>
            val trackPoints = series.first as List<TrackPoint>
            val points = series.second as List<*>
            // All five series are sized to the point count and filled in one pass, so entry i of
            // each list belongs to trackPoints[i].
            val size = trackPoints.size
            val times = ArrayList<Long>(size)
            val elapsedTimes = ArrayList<Long>(size)
            val altitudes = ArrayList<Float>(size)
            val speeds = ArrayList<Float>(size)
            // Each distance ends as distance × factor / 1000. For example, a point at 1500 with a
            // factor of 1.0 is stored as 1.5.
            val distances = ArrayList<Float>(size)
            for (point in trackPoints) {
                times.add(point.time)
                elapsedTimes.add(point.elapsedTime)
                // Altitude and speed are multiplied by their unit's factor, read again for each
                // point. With a factor of 2.0, an altitude of 100 becomes 200.
                altitudes.add(point.altitude * (secondArg as AltitudeUnit).factor.toFloat())
                speeds.add(point.speed * (thirdArg as SpeedUnit).factor.toFloat())
                // scaled by the unit factor, then divided by 1000
                distances.add(point.distance * (fourthArg as DistanceUnit).factor.toFloat() * 0.001f)
            }
            // The second list from the file goes into the chart data unchanged, between speeds and
            // distances.
            RouteChartData(times, elapsedTimes, altitudes, speeds, points, distances)
        }
        // a JSON GET with headers (nothing that builds creates it: its JsonRequest is in no file)
        12 -> fetchJson()
        // journey detail: reverse geocode of the last location
        21 -> updateLocation()
        // journey detail: the route chart data of a journey from Room
        26 -> loadRouteData(input)
        else -> Unit
    }
}

/**
 * Slots: firstArg is the JsonRequest whose url is opened, secondArg holds the extra headers,
 * thirdArg is the success callback and fourthArg is the error callback. The return value is always
 * Unit; the caller learns the outcome only through the callbacks.
 */
private suspend fun n0_2.fetchJson(): Any? {
    val onError = fourthArg as suspend (String) -> Unit
    try {
        val connection: URLConnection = (firstArg as JsonRequest).url.openConnection()
        // Only an HTTPS connection passes this cast. Any other connection type throws
        // ClassCastException, which the catch below reports through onError.
        val httpsConnection = connection as HttpsURLConnection
        httpsConnection.requestMethod = "GET"
        // Accept is set before the map's headers, so a map entry named Accept replaces it, because
        // setRequestProperty overwrites an existing value.
        httpsConnection.setRequestProperty("Accept", "application/json")
        for ((key, value) in secondArg as Map<String, String>) {
            httpsConnection.setRequestProperty(key, value)
        }
        // Reading responseCode sends the request. Any status other than 200, including other 2xx
        // codes, goes to onError.
        val responseCode = httpsConnection.responseCode
        if (responseCode == 200) {
            val inputStream = httpsConnection.inputStream
            val reader = BufferedReader(InputStreamReader(inputStream))
            val builder = StringBuilder()
            try {
                while (true) {
                    // Lines are joined without their line breaks before parsing.
                    val line = reader.readLine() ?: break
                    builder.append(line)
                }
            } finally {
                // The reader, the stream and the connection are closed even when reading throws
                // part way.
                reader.close()
                inputStream.close()
                httpsConnection.disconnect()
            }
            // A body that is not a JSON object throws here, after the connection is closed, and
            // reaches onError. An exception thrown by the success callback also ends up in the
            // catch.
            val json = JSONObject(builder.toString())
            (thirdArg as suspend (JSONObject) -> Unit).invoke(json)
            return Unit
        }
        // On a non-200 status the body is never read; the connection is closed before the error is
        // reported.
        httpsConnection.disconnect()
        onError("Bad response code: $responseCode")
        return Unit
    } catch (ex: Exception) {
        onError(ex.message ?: ex.toString())
    }
    return Unit
}

/**
 * Slots: firstArg is the Context, secondArg holds the location state, and thirdArg and fourthArg
 * are two MutableStates from which the result callback for fetchLocationName is built.
 */
private suspend fun n0_2.updateLocation(): Any? {
    val locationState = secondArg as State<Location?>
    // With no location yet, nothing is looked up and Unit is returned.
    if (locationState.value != null) {
        val context = firstArg as Context
        val latitude = locationState.value!!.latitude
        val longitude = locationState.value!!.longitude
        val onResult = u7.c_2(23, thirdArg as MutableState<*>, fourthArg as MutableState<*>)
        fetchLocationName(context, latitude, longitude, onResult)
    }
    return Unit
}
/**
 * Runs as a flow body. input is the FlowCollector, and exactly one value is emitted: the chart
 * data, or null.
 */
private suspend fun n0_2.loadRouteData(input: Any?): Any? {
    val collector = input as FlowCollector<Any?>
    val dao = (secondArg as RouteRepository).dao
    val id = thirdArg as Long
    // The path is looked up through the repository's dao for the journey id in thirdArg. When the
    // lookup gives null, null is emitted and no file is read.
    val path = u7.f_2.I((dao.c as ak.r_2).a, ak.d_2(id, 7), true, false) as String?
    val chartData = if (path == null) {
        null
    } else {
        // The file at path is read on Dispatchers.IO, using the RouteLoader from fourthArg.
        withContext(
            Dispatchers.IO,
            v0.f6_2(path, fourthArg as RouteLoader, null, 17) as suspend CoroutineScope.() -> RouteChartData
        )
    }
    collector.emit(chartData)
    return Unit
}
