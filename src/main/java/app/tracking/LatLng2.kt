package app.tracking

// A point of the track as latitude and longitude.
data class LatLng2(val latitude: Double, val longitude: Double)
