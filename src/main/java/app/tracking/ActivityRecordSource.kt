package app.tracking

// What the tracking notification shows: speed in km/h, altitude and distance in metres, and the
// recorded duration in ms.
data class ActivityRecordSource(
    val speed: Float,
    val altitude: Double,
    val distance: Double,
    val duration: Long,
)
