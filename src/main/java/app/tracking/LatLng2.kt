package app.tracking

// The live reading of the last fix: bearing in degrees, speed in km/h, altitude in metres.
data class LatLng2(val bearing: Float = 0f, val speed: Double = 0.0, val altitude: Double = 0.0)
