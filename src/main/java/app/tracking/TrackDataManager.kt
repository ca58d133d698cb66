package app.tracking

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The live track, one for the whole app: LocationService writes each fix and TrackRecorder the
 * recording into it, and the view models hand its flows to the screens.
 */
@Singleton
class TrackDataManager @Inject constructor() {
    val trackState = MutableStateFlow(CurrentTrackData())
    val snapshot = MutableStateFlow(LatLng2())
    val currentLocation = MutableStateFlow<Location?>(null)
    val fixLocation = MutableStateFlow<Location?>(null)
    val coarseLocation = MutableStateFlow<Location?>(null)

    // The saved points of the recording and their positions, in step.
    val trackPoints = ArrayList<TrackPoint>()
    val latLngs = MutableStateFlow<List<LatLng>>(emptyList())
    // The location of the last saved point.
    var lastLocation: Location? = null

    /**
     * Allows recording: the recorder starts it on the next good fix.
     */
    fun startTracking() {
        if (!trackState.value.isAllowed) trackState.value = CurrentTrackData(isAllowed = true)
    }

    /**
     * Starts recording at once when it still waits for a good fix.
     */
    fun resumeRecording() {
        val current = trackState.value
        if (current.isAllowed && current.recordState == RecordState.IDLE) {
            val now = System.currentTimeMillis() / 1000 * 1000
            trackState.value = CurrentTrackData(isAllowed = true, recordState = RecordState.RECORDING, startTime = now, currentTime = now)
        }
    }

    /**
     * Saves the recording's current point.
     */
    fun save() {
        val data = trackState.value
        val location = data.currentLocation ?: return
        trackPoints.add(TrackPoint(data.currentTime, data.recordDuration, data.currentSpeed, data.currentAltitude, data.currentDistance))
        latLngs.value = latLngs.value + LatLng(location.latitude, location.longitude)
    }

    /**
     * Ends the recording and clears it.
     */
    fun stop() {
        trackState.value = CurrentTrackData()
        trackPoints.clear()
        latLngs.value = emptyList()
        lastLocation = null
    }
}
