/*
 * Moves the map camera to the latest location while following is on, as a two-argument suspending
 * block run in a coroutine scope. invoke builds a fresh copy through create and runs invokeSuspend
 * on it. invokeSuspend reads the follow flag, the location and the tracking mode from the shared
 * state holders, builds a CameraPosition and awaits cameraPositionState.animate. The state field
 * records that the animation was started, so a resumed call returns Unit instead of animating
 * again.
 */
package app.editor

import android.location.Location
import app.activity.LocationTrackingMode
import app.continuation.Continuation2
import app.coroutine2.SuspendLambda
import app.coroutines2.CoroutineSingletons
import app.maps2.MapsSupport
import app.mapcompose.TrackSource
import app.scheduling.CoroutineScope
import app.state.MutableStateHolder
import app.types.Unit
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import functions.BinaryFunction

class CameraFollowEffect(
    val followState: MutableStateHolder,
    val locationState: MutableStateHolder,
    val cameraPositionState: TrackSource,
    val mapTypeState: MutableStateHolder,
    completion: Continuation2,
    val variant: Int
) : SuspendLambda(2, completion), BinaryFunction {

    /**
     * 0 before the first run and 1 once animate has been called; on resume, invokeSuspend throws
     * for any other value.
     */
    var state = 0

    /**
     * Copies every captured state holder into a new instance tied to completion; variant is
     * reduced to 0 or 1, so any nonzero value behaves as 1.
     */
    override fun create(value: Any?, completion: Continuation2): Continuation2 {
        return CameraFollowEffect(
            followState,
            locationState,
            cameraPositionState,
            mapTypeState,
            completion,
            if (variant == 0) 0 else 1
        )
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope as CoroutineScope, completion as Continuation2) as CameraFollowEffect).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val n = CoroutineSingletons.COROUTINE_SUSPENDED
        if (state != 0) {
            if (state != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            android.support.v4.media.session.b_2.U(result)
        } else {
            android.support.v4.media.session.b_2.U(result)
            // Nothing happens when following is off or no location is known yet; the casts expect
            // a Boolean and a Location in the holders.
            if (followState.value as Boolean) {
                val location = locationState.value as Location?
                if (location != null) {
                    if (variant == 0) {
                        // Variant 0 always derives zoom from location.speed; tilt is kept from the
                        // current camera, and bearing is taken from the location only in
                        // FOLLOW_WITH_HEADING mode.
                        val zoom = MapScreenKt.zoomForSpeed(location.speed)
                        val cameraPosition = CameraPosition(
                            LatLng(location.latitude, location.longitude),
                            zoom,
                            cameraPositionState.currentPosition().tilt,
                            if (mapTypeState.value == LocationTrackingMode.FOLLOW_WITH_HEADING) location.bearing else cameraPositionState.currentPosition().bearing
                        )
                        // With mode NONE the position is built but no camera update is sent.
                        if (mapTypeState.value != LocationTrackingMode.NONE) {
                            val cameraUpdate = MapsSupport.newCameraPosition(cameraPosition)
                            // state is set before animate so that, if animate suspends and later
                            // resumes this continuation, invokeSuspend takes the resume branch.
                            this.state = 1
                            if (cameraPositionState.animate(cameraUpdate, Integer.MAX_VALUE, this) == n) return n
                        }
                    } else {
                        val modeType = mapTypeState.value as LocationTrackingMode?
                        val zoom = if (modeType != LocationTrackingMode.NONE) {
                            MapScreenKt.zoomForSpeed(location.speed)
                        } else {
                            cameraPositionState.currentPosition().zoom
                        }
                        val cameraPosition = CameraPosition(
                            LatLng(location.latitude, location.longitude),
                            zoom,
                            cameraPositionState.currentPosition().tilt,
                            if (mapTypeState.value == LocationTrackingMode.FOLLOW_WITH_HEADING) location.bearing else cameraPositionState.currentPosition().bearing
                        )
                        if (mapTypeState.value != LocationTrackingMode.NONE) {
                            val cameraUpdate = MapsSupport.newCameraPosition(cameraPosition)
                            this.state = 1
                            if (cameraPositionState.animate(cameraUpdate, Integer.MAX_VALUE, this) == n) return n
                        }
                    }
                }
            }
        }
        return Unit
    }
}
