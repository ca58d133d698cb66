package app.activity

import luo.gpstracker.R

// Speeds are kept in km/h; factor turns km/h into this unit.
enum class SpeedUnit(val value: Int, val factor: Double, val symbol: String, val labelRes: Int) {
    KMH(0, 1.0, "km/h", R.string.unit_kmh),
    MPH(1, 0.621371192, "mph", R.string.unit_mph),
    KNOTS(2, 0.539956803, "kn", R.string.unit_knots);

    val label: String get() = symbol
}
