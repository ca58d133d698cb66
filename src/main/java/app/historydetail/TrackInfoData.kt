package app.historydetail

import com.google.android.gms.maps.model.LatLng

/**
 * A journey's points, index by index: time, elapsed time (ms), speed, altitude, position, distance.
 */
data class TrackInfoData(
    @JvmField val timeNow: ArrayList<Long>,
    @JvmField val duration: ArrayList<Long>,
    @JvmField val speeds: ArrayList<Float>,
    @JvmField val altitudes: ArrayList<Float>,
    @JvmField val latLngs: List<LatLng>,
    @JvmField val distances: ArrayList<Float>,

    )
