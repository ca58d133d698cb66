package app.journey2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.historydetail.TrackInfoData
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MarkerState
import kotlinx.coroutines.delay

/**
 * Advances playback by one track point after waiting for the recorded time
 * between the points, divided by [pace], and moves the camera to the new point.
 */
class PlaybackStepper(
    val data: TrackInfoData,
    val pace: Float,
    val callback: CameraPositionState,
    val viewState: MarkerState,
    val isPlaying: MutableState<Boolean>,
    val isStopped: MutableState<Boolean>,
    val index: MutableIntState
) {

    suspend fun step() {
        val latLngs = data.latLngs
        val times = data.timeNow
        // Paused or stopped playback returns without moving the index or camera.
        if (!isPlaying.value || isStopped.value) {
            return
        }
        // Playback needs at least two points and consistently sized series
        if (latLngs.size < 2 ||
            times.size != latLngs.size ||
            times.size != data.speeds.size ||
            times.size != data.altitudes.size
        ) {
            isPlaying.value = false
            return
        }
        // The next point is read at index + 1, so playback ends on the last point.
        if (index.intValue >= latLngs.lastIndex) {
            isPlaying.value = false
            return
        }
        // For example, times 1000 and 3000 with pace 2 give a wait of 1000. A backward time step
        // is clamped to no wait.
        val wait = ((times[index.intValue + 1] - times[index.intValue]) / pace).toLong()
        delay(if (wait < 0L) 0L else wait)

        index.intValue = index.intValue + 1
        val update = CameraUpdateFactory.newLatLng(latLngs[index.intValue])
        callback.move(update)
        // Reopens the position marker's info window, so its title shows the new point.
        viewState.showInfoWindow()
    }
}
