/*
 * Runs one of several suspend jobs chosen by an integer case. The jobs are a Google sign-in
 * through the Credential Manager handed on to Firebase, a camera fit over a recorded track on AMap
 * or Google Maps, and a weather load that prefers a cached copy. A caller builds an instance with
 * the captured values in the four argument slots plus the case number, then invokes it; no branch
 * reads the input and every branch returns Unit. Each branch casts its slots to fixed types, so a
 * caller must pass them in the order that branch expects or the cast throws. Results reach the UI
 * through the MutableState objects the branches write.
 */
@file:Suppress("UNCHECKED_CAST")

package androidx.lifecycle

import android.content.Context
import android.util.Log
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import app.drive.GoogleAuthHelper
import app.drive.SuspendBlock
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import signin.SignInCallback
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
import kotlin.coroutines.cancellation.CancellationException
import luo.gpstracker.weather.UnitsSystem

/**
 * Groups several suspend blocks in one class; [caseId] selects the block and the four
 * argument slots hold the values it captured.
 */
// The weather fetch, the Google sign-in (case 2) and the journey playback's camera fits (case 1 AMap,
// 3 Google) build here. The other jobs' blocks (cases 6, 12, 21 and 26) wait in
// n0_2Branches.kt, marked per job; the library lambdas (the other cases below 27) were
// split into n0_2Library.kt: the served libraries hold them.
class n0_2 private constructor(
    internal val caseId: Int,
    internal val firstArg: Any?,
    internal val secondArg: Any?,
    internal val thirdArg: Any?,
    internal val fourthArg: Any?
) : suspend (Any?) -> Any? {

    /**
     * Same slots with caseId moved last; it only reorders the arguments for the primary
     * constructor.
     */
    constructor(
        firstArg: Any?,
        secondArg: Any?,
        thirdArg: Any?,
        fourthArg: Any?,
        caseId: Int
    ) : this(caseId, firstArg, secondArg, thirdArg, fourthArg)

    /**
     * Leaves the first slot null, so it only suits a branch that never reads firstArg, such as the
     * sign-in branch.
     */
    constructor(
        secondArg: Any?,
        thirdArg: Any?,
        fourthArg: Any?,
        caseId: Int
    ) : this(caseId, null, secondArg, thirdArg, fourthArg)

    /**
     * Leaves the first two slots null; cases 1, 2 and 3 each cast secondArg to a non-null type, so
     * those branches cannot be built this way.
     */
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
     * Cases 1, 2 and 3 are matched explicitly, and any other caseId falls through to the weather
     * load in the else branch.
     */
    override suspend fun invoke(input: Any?): Any? {
        return when (caseId) {
            // backup: Google sign-in through the Credential Manager and Firebase
            2 -> {
                val helper = secondArg as GoogleAuthHelper
                val callback = fourthArg as SignInCallback
                try {
                    // Suspends until the Credential Manager answers; any failure here or below
                    // falls to the outer catches, which all report null to the callback.
                    val response = helper.storage.getCredential(
                        helper.context,
                        thirdArg as GetCredentialRequest
                    )
                    val credential = response.credential
                    // Only a CustomCredential can carry a Google ID token, so any other credential
                    // class ends the sign-in with a null result.
                    if (credential !is CustomCredential) {
                        Log.e("GoogleAuthHelper", "Unexpected credential class: " + credential::class)
                        callback.invoke(null)
                        return Unit
                    }
                    val type = credential.type
                    // The type must equal the Google ID token credential type before its data
                    // bundle is parsed.
                    if (type != "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
                        Log.e("GoogleAuthHelper", "Unexpected credential type: $type")
                        callback.invoke(null)
                        return Unit
                    }
                    try {
                        val idToken = GoogleIdTokenCredential.createFrom(credential.data).idToken
                        // Runs the block built from the token on Dispatchers.IO and uses its
                        // Boolean result as whether the Firebase sign-in succeeded.
                        val signedIn = withContext(
                            Dispatchers.IO,
                            SuspendBlock(idToken, null, 0) as suspend CoroutineScope.() -> Boolean
                        )
                        if (signedIn) {
                            val user = FirebaseAuth.getInstance().currentUser
                            // Prefers the Firebase user's email and falls back to reading it from
                            // the ID token when there is no user or no email.
                            val email = user?.email ?: helper.emailFromIdToken(idToken)
                            // Pulls the picture from the token only when Firebase has no photo
                            // URL; the returned value is not kept here.
                            if (user?.photoUrl?.toString() == null) {
                                helper.pictureFromIdToken(idToken)
                            }
                            // On success the branch only clears the callback's loading flag and
                            // does not invoke the callback; every failure path invokes it with
                            // null.
                            if (!email.isNullOrEmpty()) {
                                callback.loading.value = false
                                return Unit
                            }
                            Log.e("GoogleAuthHelper", "signIn: Email extraction failed")
                            callback.invoke(null)
                            return Unit
                        }
                        Log.e("GoogleAuthHelper", "Firebase sign in with Google ID Token failed")
                        callback.invoke(null)
                        return Unit
                    } catch (ex: GoogleIdTokenParsingException) {
                        Log.e("GoogleAuthHelper", "Invalid Google ID token response", ex)
                        callback.invoke(null)
                        return Unit
                    }
                } catch (ex: GetCredentialCancellationException) {
                    Log.e("CredentialManager", "Account re-authentication failed", ex)
                    callback.invoke(null)
                } catch (ex: NoCredentialException) {
                    Log.w("CredentialManager", "No credentials found: " + ex.message, ex)
                    callback.invoke(null)
                } catch (ex: GetCredentialException) {
                    Log.e("GoogleAuthHelper", "getCredential failed", ex)
                    callback.invoke(null)
                } catch (ex: Exception) {
                    Log.e("GoogleAuthHelper", "Unexpected error", ex)
                    callback.invoke(null)
                }
                Unit
            }
            // journey playback on AMap: fit the camera to the track once its points are in
            1 -> {
                // Computes the track bounds once and stores them in boundsState, so later runs
                // skip the builder and only move the camera.
                val boundsState = firstArg as MutableState<LatLngBounds?>
                val pointsState = secondArg as State<List<com.amap.api.maps.model.LatLng>>
                // An empty track leaves the bounds null, and then the camera is not touched.
                if (boundsState.value == null && pointsState.value.isNotEmpty()) {
                    val points = pointsState.value
                    val builder = LatLngBounds.Builder()
                    for (point in points) {
                        builder.include(point)
                    }
                    // The builder has already taken at least one point, because of the isNotEmpty
                    // check.
                    val bounds = builder.build()!!
                    boundsState.value = bounds
                }
                val bounds = boundsState.value
                if (bounds != null) {
                    val map = thirdArg as AMap?
                    val context = fourthArg as Context
                    // Throws if the map reference is still null; the bounds are applied with a
                    // 32.0f padding argument.
                    moveAMapCamera(bounds, map!!, context, false, 32.0f)
                }
                Unit
            }
            // journey playback on Google Maps: fit the camera to the route
            3 -> {
                val points = (firstArg as TrackInfoData).latLngs
                val boundsState = secondArg as MutableState<com.google.android.gms.maps.model.LatLngBounds?>
                // Same compute-once rule as case 1, using the Google Maps bounds type and the
                // helper that builds bounds from a point list.
                if (boundsState.value == null && points.isNotEmpty()) {
                    boundsState.value = boundsOfPoints(points)
                }
                if (boundsState.value != null) {
                    val camera = thirdArg as CameraPositionState
                    val context = fourthArg as Context
                    val bounds = boundsState.value
                    // Reads the state again after the null check, hence the non-null assertion.
                    animateCameraToBounds(bounds!!, camera, context, false)
                }
                Unit
            }
            else -> {
                val viewModel = firstArg as WeatherViewModel
                val weather = viewModel.weatherState
                val cache = viewModel.client
                val loading = viewModel.loadingState
                // Set before any work so the UI shows loading; the finally block clears it on
                // every exit path.
                loading.value = true
                try {
                    // A cached result wins, and the network is not called; the location, units and
                    // string slots are only read when the cache is empty.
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
                            // A successful response with no body is thrown here and reported below
                            // as a network error, and nothing is saved to the cache.
                            val body = response.body() ?: throw Exception("Empty response body")
                            // Saves before publishing, so the next run can reuse this result
                            // without a network call.
                            cache.save(body)
                            weather.value = body
                            Log.d("Weather", "Data updated from API")
                        } else {
                            // A non-success HTTP status is reported with the response and no
                            // exception, while the weather state keeps its old value.
                            viewModel.handleError("Weather API Error", response, null)
                        }
                    }
                } catch (ex: CancellationException) {
                    // Rethrown so coroutine cancellation propagates instead of being reported as a
                    // network error.
                    throw ex
                } catch (ex: Exception) {
                    viewModel.handleError("Weather Network Error", null, ex)
                } finally {
                    loading.value = false
                }
                Unit
            }
        }
    }
}
