package app.tracking

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import luo.gpstracker.location.LocationService

// Hands the newest fix of Google's fused provider to the service.
class LocationResultCallback(private val service: LocationService) : LocationCallback() {
    override fun onLocationResult(result: LocationResult) {
        result.lastLocation?.let { service.updateLocation(it) }
    }
}
