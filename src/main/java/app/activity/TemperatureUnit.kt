package app.activity

// Temperatures are kept in degrees Celsius.
enum class TemperatureUnit(val symbol: String) {
    CELSIUS("°C"),
    FAHRENHEIT("°F");

    fun convert(celsius: Double): Double = if (this == FAHRENHEIT) celsius * 9.0 / 5.0 + 32.0 else celsius

    fun format(celsius: Double): String = "%.0f%s".format(convert(celsius), symbol)

    /** As [format]; a [compact] one (the forecast rows) keeps only the degree sign, as in 21°. */
    fun format(celsius: Double, compact: Boolean): String = if (compact) "%.0f°".format(convert(celsius)) else format(celsius)
}
