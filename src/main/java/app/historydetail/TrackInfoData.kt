package app.historydetail

import com.google.android.gms.maps.model.LatLng

/**
 * A journey's points, index by index: time, elapsed time (ms), speed, altitude, position, distance.
 */
data class TrackInfoData(
    val timeNow: ArrayList<Long>,
    val duration: ArrayList<Long>,
    val speeds: ArrayList<Float>,
    val altitudes: ArrayList<Float>,
    val latLngs: List<LatLng>,
    val distances: ArrayList<Float>,

    )
