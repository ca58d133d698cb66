/*
 * Builds suspend blocks that move an AMap camera and marker to follow the latest device fix,
 * reading location and marker from Compose State when each block runs. Both do nothing while no
 * location is known and convert the GPS fix into AMap coordinates before using it.
 * centerCameraOnLocation pins the view to a fixed screen anchor with a fixed tilt, while
 * followMapCamera lets the tracking mode decide whether zoom, bearing and camera movement follow
 * the fix.
 */
package app.maps.view

import android.content.Context
import android.location.Location
import androidx.compose.runtime.State
import app.activity.LocationFollowMode
import app.editor.zoomForSpeed
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.Marker
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope

internal fun centerCameraOnLocation(
    map: AMap,
    context: Context,
    locationState: State<Location?>,
    mapView: MapView,
    markerState: State<Marker?>,
): suspend CoroutineScope.() -> Unit = {
    val location = locationState.value
    if (location != null) {
        val latLng = LatLng(location.latitude, location.longitude)
        // Keep the current position horizontally centred and in the lower part of the map
        val centerX = (mapView.width * 0.5f).toInt()
        // For a 1080×1920 view the anchor is (540, 1248), i.e. centred across and 65% of the way
        // down.
        val centerY = (mapView.height * 0.65f).toInt()
        map.setPointToCenter(centerX, centerY)
        // The marker is placed at the same pixel anchor handed to the map, so the two line up.
        markerState.value?.setPositionByPixels(centerX, centerY)
        // Bearing comes straight from the fix and tilt is fixed at 45 degrees, whatever the camera
        // currently shows.
        val zoom = zoomForSpeed(location.speed)
        // GPS fixes have to be converted into AMap's coordinate system
        val converter = CoordinateConverter(context)
        converter.from(CoordinateConverter.CoordType.GPS)
        converter.coord(com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude))
        val converted = converter.convert()
        val target = com.amap.api.maps.model.LatLng(converted.latitude, converted.longitude)
        map.animateCamera(
            CameraUpdateFactory.newCameraPosition(CameraPosition(target, zoom, 45.0f, location.bearing))
        )
    }
}

internal fun followMapCamera(
    locationState: State<Location?>,
    map: AMap,
    context: Context,
    markerState: State<Marker?>,
    trackingModeState: State<LocationFollowMode>,
): suspend CoroutineScope.() -> Unit = {
    val location = locationState.value
    if (location != null) {
        // This Google LatLng only holds the raw fix until it is converted.
        val latLng = LatLng(location.latitude, location.longitude)
        val marker = markerState.value
        // Without a marker yet, only the camera is handled.
        if (marker != null) {
            // GPS fixes have to be converted into AMap's coordinate system
            val converter = CoordinateConverter(context)
            converter.from(CoordinateConverter.CoordType.GPS)
            converter.coord(com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude))
            val converted = converter.convert()
            marker.setPosition(com.amap.api.maps.model.LatLng(converted.latitude, converted.longitude))
            // The marker turns by the negated bearing, e.g. a heading of 90 degrees gives an angle
            // of -90.
            marker.setRotateAngle(-location.bearing)
        }
        // NONE keeps the current zoom and bearing, FOLLOW_WITH_HEADING takes zoom from speed and
        // bearing from the fix, and any other mode takes zoom from speed but keeps the current
        // bearing.
        val zoom = if (trackingModeState.value != LocationFollowMode.NONE) zoomForSpeed(location.speed) else map.cameraPosition.zoom
        val bearing = if (trackingModeState.value == LocationFollowMode.FOLLOW_WITH_HEADING) location.bearing
        else map.cameraPosition.bearing
        // Converted again outside the marker branch so the camera target exists even when there is
        // no marker.
        val converter = CoordinateConverter(context)
        converter.from(CoordinateConverter.CoordType.GPS)
        converter.coord(com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude))
        val converted = converter.convert()
        val target = com.amap.api.maps.model.LatLng(converted.latitude, converted.longitude)
        // Tilt is carried over from the current camera, unlike the fixed tilt in
        // centerCameraOnLocation.
        val tilt = map.cameraPosition.tilt
        val position = CameraPosition(target, zoom, tilt, bearing)
        // The camera only moves while a tracking mode is active
        if (trackingModeState.value != LocationFollowMode.NONE) {
            map.animateCamera(CameraUpdateFactory.newCameraPosition(position))
        }
    }
}
