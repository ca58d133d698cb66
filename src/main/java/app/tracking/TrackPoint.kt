package app.tracking

/**
 * One recorded point of a journey, without its position (kept beside it as a LatLng). Stored in
 * track files as TrackPointData (t, d, s, a, dist).
 */
data class TrackPoint(
    val time: Long,
    val elapsedTime: Long,
    val speed: Float,
    val altitude: Float,
    val distance: Float
)
