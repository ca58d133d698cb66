package app.tracking

import android.location.Location
import android.location.LocationListener
import luo.gpstracker.location.LocationService

// Hands each fix of the system GPS to the service.
class LocationUpdateListener(private val service: LocationService) : LocationListener {
    override fun onLocationChanged(location: Location) {
        service.updateLocation(location)
    }
}
