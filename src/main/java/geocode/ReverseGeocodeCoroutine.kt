/*
 * Runs one reverse-geocoding lookup for a latitude and longitude and reports the outcome to a
 * GeocodeCallback. On API 33 and later the coroutine suspends until GeocodeResultListener, or a
 * request that throws, resumes it. Earlier versions make the blocking call directly. Exceptions
 * other than cancellation become onError calls.
 */
package geocode

import android.content.Context
import android.location.Geocoder
import android.os.Build
import java.io.IOException
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

class ReverseGeocodeCoroutine(
    val callback: GeocodeCallback,
    val context: Context,
    val latitude: Double,
    val longitude: Double,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Without a Geocoder backend the lookup is reported as an error and nothing else runs.
            if (!Geocoder.isPresent()) {
                callback.onError("Geocoder service is not available on this device")
                return
            }

            val geocoder = Geocoder(context, Locale.getDefault())
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The listener resumes the continuation; a failed request resumes it here.
                suspendCancellableCoroutine<Unit> { continuation ->
                    try {
                        // Asks for at most one result, which matches the first-address-only
                        // handling on both paths.
                        geocoder.getFromLocation(
                            latitude,
                            longitude,
                            1,
                            GeocodeResultListener(callback, continuation)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback.onError(e.message)
                        continuation.resume(Unit)
                    }
                }
            } else {
                @Suppress("DEPRECATION")
                val addresses = geocoder.getFromLocation(latitude, longitude, 1)
                // The blocking call may return null or an empty list, and both report "No address
                // found".
                if (!addresses.isNullOrEmpty()) {
                    callback.onSuccess(addresses[0].toParsedAddress())
                } else {
                    callback.onError("No address found")
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            callback.onError(e.message)
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still ends as cancelled instead of
            // reporting an error.
            if (e is CancellationException) throw e
            e.printStackTrace()
            callback.onError(e.message)
        }
    }
}
