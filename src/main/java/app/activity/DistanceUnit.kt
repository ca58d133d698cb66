package app.activity

import luo.gpstracker.R

// Distances are kept in metres and shown in kilometres' worth of this unit: km * factor.
enum class DistanceUnit(val value: Int, val factor: Double, val symbol: String, val labelRes: Int) {
    KILOMETER(0, 1.0, "km", R.string.unit_content_km),
    MILE(1, 0.621371192, "mi", R.string.unit_content_mile),
    NAUTICAL_MILE(2, 0.539956803, "nmi", R.string.unit_content_knot);

    val label: String get() = symbol
    val abbrev: String get() = symbol
}

// The distance unit under the name the settings store gives it.
typealias ActivityDetector = DistanceUnit
