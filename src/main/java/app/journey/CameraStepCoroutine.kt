/*
 * Runs one playback step. It first checks the playback state and that all per-point lists line up.
 * It then sleeps for the recorded gap to the next point divided by the speed, advances the shared
 * index, centres the camera on that point and refreshes the position marker. The caller's effect
 * is keyed on the index, so each increment relaunches it and the steps chain until the last point.
 */
package app.journey

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.historydetail.TrackInfoData
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Advances the playback by one point after waiting the recorded time gap scaled by [speed]. */
suspend fun CoroutineScope.cameraStep(
    journey: TrackInfoData,
    speed: Float,
    map: AMap,
    cnt: Int,
    ctx: Context,
    isPlaying: MutableState<Boolean>,
    isCompleted: MutableState<Boolean>,
    lastCameraUpdatePoint: State<List<LatLng>>,
    nextDrawPointIndex: MutableIntState,
    lastMarker: MutableState<Marker?>,
) {
    val speeds = journey.speeds
    val altitudes = journey.altitudes
    val times = journey.timeNow

    if (!isPlaying.value || isCompleted.value) return

    // Any length mismatch between the tracker's points and the journey lists stops playback rather
    // than index out of range.
    if (speeds.size < 2 || lastCameraUpdatePoint.value.size != speeds.size ||
        times.size != speeds.size ||
        times.size != journey.distances.size ||
        times.size != journey.latLngs.size
    ) {
        isPlaying.value = false

        return
    }

    if (nextDrawPointIndex.intValue >= speeds.lastIndex) {
        isPlaying.value = false

        return
    }

    val i = (times[nextDrawPointIndex.intValue + 1] as Number).toLong()
    val j = (times[nextDrawPointIndex.intValue] as Number).toLong()

    // Long divided by Float gives a Float that is truncated back: times 1000 and 4000 at speed 2.0
    // wait 1500, and a negative gap waits 0.
    val sleepTime = ((i - j) / speed).toLong()
    delay(if (sleepTime < 0L) 0L else sleepTime)

    nextDrawPointIndex.intValue = nextDrawPointIndex.intValue + 1

    val next = lastCameraUpdatePoint.value[nextDrawPointIndex.intValue]

    map.moveCamera(CameraUpdateFactory.newLatLng(next))

    updateMarker(
        lastMarker.value,
        times,
        lastCameraUpdatePoint.value,
        cnt,
        nextDrawPointIndex.intValue,
        ctx,
    )
}
