/*
 * Snapshot of a track recording: its state, timing, distance, speed, bearing, altitude and last
 * location. The defaults of zero, false, IDLE or null make the no-argument instance the starting
 * snapshot.
 */
package app.tracking

import android.location.Location

data class CurrentTrackData(
    val isAllowed: Boolean = false,
    val recordState: RecordState = RecordState.IDLE,
    val startTime: Long = 0,
    val currentTime: Long = 0,
    val recordDuration: Long = 0,
    val pauseDuration: Long = 0,
    val allDuration: Long = 0,
    val currentDistance: Float = 0f,
    val currentSpeed: Float = 0f,
    val maxSpeed: Float = 0f,
    val avgSpeed: Float = 0f,
    val currentBearing: Float = 0f,
    val currentAltitude: Float = 0f,
    val currentLocation: Location? = null,
)
