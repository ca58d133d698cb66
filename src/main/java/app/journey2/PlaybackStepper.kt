package app.journey2

import ac.n_2
import android.os.RemoteException
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.historydetail.TrackInfoData
import kotlinx.coroutines.delay
import te.b1_2
import te.g_2

/**
 * Advances playback by one track point after waiting for the recorded time
 * between the points, divided by [pace], and moves the camera to the new point.
 */
class PlaybackStepper(
    val data: TrackInfoData,
    val pace: Float,
    val callback: g_2,
    val viewState: b1_2,
    val isPlaying: MutableState<Boolean>,
    val isStopped: MutableState<Boolean>,
    val index: MutableIntState
) {

    suspend fun step() {
        val latLngs = data.latLngs
        val times = data.times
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
        val update = yc.b_2.H(latLngs[index.intValue])
        callback.e(update)
        val map = viewState.d.value as sb.i_2?
        if (map != null) {
            try {
                map.a.zzD()
            } catch (remoteException: RemoteException) {
                throw n_2(remoteException)
            }
        }
    }
}
