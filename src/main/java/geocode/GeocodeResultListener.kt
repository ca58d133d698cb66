/*
 * Forwards the result of an asynchronous Geocoder request to a GeocodeCallback, then resumes the
 * suspended caller once on either the error or the result path.
 */
package geocode

import android.location.Address
import android.location.Geocoder
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class GeocodeResultListener(
    val callback: GeocodeCallback,
    val continuation: CancellableContinuation<Unit>,
) : Geocoder.GeocodeListener {
    override fun onError(errorMessage: String?) {
        callback.onError(errorMessage)
        continuation.resume(Unit)
    }

    override fun onGeocode(addresses: List<Address>) {
        // Only the first address is reported, and an empty list becomes the "No address found"
        // error.
        if (addresses.isNotEmpty()) {
            callback.onSuccess(addresses[0].toParsedAddress())
        } else {
            callback.onError("No address found")
        }
        continuation.resume(Unit)
    }
}
