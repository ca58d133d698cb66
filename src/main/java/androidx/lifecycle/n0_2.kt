@file:Suppress("UNCHECKED_CAST")

package androidx.lifecycle

import android.util.Log
import app.weather.WeatherViewModel
import com.google.android.gms.maps.model.LatLng
import kotlin.coroutines.Continuation
import luo.gpstracker.weather.UnitsSystem

/**
 * Groups several suspend blocks in one class; [caseId] selects the block and the four
 * argument slots hold the values it captured.
 */
// Only the weather fetch builds here. The other jobs' blocks (cases 1, 2, 3, 6, 12, 21 and 26) wait in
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
