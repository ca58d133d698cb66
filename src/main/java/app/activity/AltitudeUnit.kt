package app.activity

import luo.gpstracker.R

// Altitudes are kept in metres; factor turns metres into this unit.
enum class AltitudeUnit(val value: Int, val factor: Double, val symbol: String, val labelRes: Int) {
    METER(0, 1.0, "m", R.string.unit_meter),
    FEET(1, 3.2808399, "ft", R.string.unit_feet);

    val label: String get() = symbol
}
