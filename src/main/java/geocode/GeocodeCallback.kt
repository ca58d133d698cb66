package geocode

import android.location.Address
import luo.gpstracker.location.geocoding.ParsedAddress

// What a reverse geocoding request reports: the first address found, or why none was.
interface GeocodeCallback {
    fun onSuccess(address: ParsedAddress)

    fun onError(message: String?)
}

// The address as the journey stores it: its lines joined with ", ".
fun Address.toParsedAddress(): ParsedAddress =
    ParsedAddress((0..maxAddressLineIndex).joinToString(", ") { getAddressLine(it) })
