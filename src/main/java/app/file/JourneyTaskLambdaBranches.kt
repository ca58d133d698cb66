// Moved out of JourneyTaskLambda.kt, where R8 had merged them with kind 0 (a journey file's summary
// rewrite, which builds there): nothing in the tree creates these kinds, and they wait in
// build/left-out.txt (group 4). Kinds 1 and 2 add AMap location markers (MapSupport.getCachedIcon,
// LocationDefaults, MapViewRunnable are in no file); kind 3 launches two flow collectors
// (CollectorJob, m0_2: library plumbing, in no file); kind 4 is a location permission result (its
// PermissionState is in no file; the built result is LocationToggleAction); the default pushes the
// detail's units into a TrackInfoViewModel.unitsFlow that the built view model lacks (its
// historyDetailScreen calls updateUnits).
package app.file

import android.content.Context
import android.util.Log
import androidx.lifecycle.m0_2
import app.activity.ActivityDetector
import app.activity.AltitudeUnit
import app.activity.SpeedUnit
import app.collector.CollectorJob
import app.collector.CollectorTarget
import app.historydetail.TrackInfoViewModel
import app.historydetail.UnitsState
import app.location.LocationDefaults
import app.map.overlay.MapListenerBinder
import app.mapcontrol.MapDragStateAction
import app.maps.support.MapSupport
import app.mapview.MapViewRunnable
import app.permission.PermissionDenied
import app.permission.PermissionGranted
import app.permission.PermissionState
import app.provider.DefaultProviderFactory
import app.source.EffectSource
import app.state.MutableStateHolder
import app.target.ForwardTarget
import com.amap.api.maps.AMap
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import luo.gpstracker.R

/**
 * Runs one job picked by the receiver's state. Its inputs come from input, firstArg, secondArg and
 * thirdArg, which each branch casts to different types, so an argument of the wrong type fails at
 * its cast with ClassCastException.
 */
internal suspend fun JourneyTaskLambda.otherBranches() {
        when (state) {
            // Puts a marker at LocationDefaults.defaultPosition with the ic_navigation_flat icon
            // and keeps it in the holder from thirdArg. It then posts a MapViewRunnable to the map
            // view's queue, so that runnable runs after this call rather than inside it.
            1 -> {
                val context = input as Context
                val result = MapSupport.getCachedIcon(context, R.drawable.ic_navigation_flat)
                val amap = firstArg as AMap
                val mapView = secondArg as MapView
                val markerHolder = thirdArg as MutableStateHolder

                val markerOptions = MarkerOptions()
                val position = LocationDefaults.defaultPosition

                // Convert the GPS coordinate into the map's coordinate system
                val converter = CoordinateConverter(context).apply {
                    from(CoordinateConverter.CoordType.GPS)
                    coord(LatLng(position.latitude, position.longitude))
                }
                val converted = converter.convert()

                // An anchor of (0.5, 0.5) centres the icon on the converted point rather than on
                // the raw GPS one. The icon comes from result.first, which must be a
                // BitmapDescriptor.
                val marker = amap.addMarker(
                    markerOptions.position(LatLng(converted.latitude, converted.longitude))
                        .anchor(0.5f, 0.5f)
                        .icon(result.first as BitmapDescriptor)
                )
                // The marker is stored before the post below, so the holder already holds it by
                // the time the posted runnable runs.
                markerHolder.value = marker

                mapView.post(MapViewRunnable(amap, mapView, markerHolder, 2))

                val inactiveAction = DefaultProviderFactory(14)
                val cancelAction = DefaultProviderFactory(14)
                MapListenerBinder.bindListeners(amap, inactiveAction, cancelAction)
            }
            // Uses the same marker setup as kind 1, but with the ic_navigation icon, laid flat on
            // the map and given z-index 10. Here the map comes from firstArg and the marker holder
            // from secondArg.
            2 -> {
                val context = input as Context
                val result = MapSupport.getCachedIcon(context, R.drawable.ic_navigation)
                val markerHolder = secondArg as MutableStateHolder
                val amap = firstArg as AMap

                val markerOptions = MarkerOptions()
                val position = LocationDefaults.defaultPosition

                // Convert the GPS coordinate into the map's coordinate system
                val converter = CoordinateConverter(context).apply {
                    from(CoordinateConverter.CoordType.GPS)
                    coord(LatLng(position.latitude, position.longitude))
                }
                val converted = converter.convert()

                val marker = amap.addMarker(
                    markerOptions.position(LatLng(converted.latitude, converted.longitude))
                        .anchor(0.5f, 0.5f)
                        .icon(result.first as BitmapDescriptor)
                        .setFlat(true)
                        .zIndex(10.0f)
                )
                markerHolder.value = marker

                // In this branch thirdArg is a separate holder handed to MapDragStateAction,
                // whereas in kind 1 thirdArg is the holder that receives the marker.
                val statusChangeListener = MapDragStateAction(thirdArg as MutableStateHolder, 12)
                val inactiveListener = DefaultProviderFactory(5)
                MapListenerBinder.bindListeners(amap, statusChangeListener, inactiveListener)
            }
            // Both jobs read the same EffectSource. With UNDISPATCHED, each job runs in the
            // calling thread up to its first suspension before launch returns, so the first
            // collector has started before the second is launched.
            3 -> {
                val scope = input as CoroutineScope
                val start = CoroutineStart.UNDISPATCHED
                val flow1 = firstArg as EffectSource
                val resultContinuation = secondArg as CollectorTarget
                scope.launch(start = start, block = CollectorJob(flow1, resultContinuation, null, 0))
                scope.launch(start = start, block = m0_2(flow1, thirdArg as ForwardTarget, null, 21))
            }
            // The flag in thirdArg is cleared first and then set from the permission status: false
            // when granted, true when denied, each after the matching callback from firstArg or
            // secondArg has been invoked.
            4 -> {
                val previousStateHolder = thirdArg as MutableStateHolder
                previousStateHolder.value = false

                val state = (input as PermissionState).status
                // A granted status is matched by equality with one value, while a denied status is
                // matched by type, so any PermissionDenied instance takes the denied path.
                if (state == PermissionGranted) {
                    (firstArg as () -> Unit).invoke()
                    Log.d("LocationPermission", "Location permission granted")
                    previousStateHolder.value = false
                    return
                }

                if (state is PermissionDenied) {
                    (secondArg as () -> Unit).invoke()
                    Log.d("LocationPermission", "Location permission denied")
                    previousStateHolder.value = true
                    return
                }

                // Any other status ends here with NoWhenBranchMatchedException, and the flag stays
                // cleared.
                throw NoWhenBranchMatchedException()
            }
            else -> {
                val viewModel = input as TrackInfoViewModel
                val speedHolder = firstArg as MutableStateHolder
                val speedUnit = speedHolder.value as SpeedUnit
                val distanceUnit = (secondArg as MutableStateHolder).value as ActivityDetector
                val altitudeUnit = (thirdArg as MutableStateHolder).value as AltitudeUnit
                viewModel.unitsFlow.value = UnitsState(speedUnit, distanceUnit, altitudeUnit)
            }
        }
}
