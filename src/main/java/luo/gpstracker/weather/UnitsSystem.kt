package luo.gpstracker.weather

/**
 * The units a weather request asks for; [value] is the name the service takes as unitsSystem.
 */
enum class UnitsSystem(val value: String) {
    METRIC("METRIC"),
}
