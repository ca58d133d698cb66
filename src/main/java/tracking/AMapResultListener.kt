package tracking

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import luo.gpstracker.location.LocationService

// Hands each fix of AMap's provider to the service; a failed fix (error code not 0) is dropped.
class AMapResultListener(private val service: LocationService) : AMapLocationListener {
    override fun onLocationChanged(location: AMapLocation?) {
        if (location != null && location.errorCode == 0) service.updateLocation(location)
    }
}
