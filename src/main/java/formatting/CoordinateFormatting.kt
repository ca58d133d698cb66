package formatting

import app.activity.CoordinateFormat
import java.util.Locale
import kotlin.math.abs

/**
 * Written from its call in app/compass/CompassComposables.kt: a latitude and longitude in the
 * coordinate format set, as decimal degrees or as degrees, minutes and seconds with N/S and E/W.
 */
fun formatCoordinates(format: CoordinateFormat, latitude: Double, longitude: Double): String = when (format) {
    CoordinateFormat.DECIMAL -> String.format(Locale.US, "%.6f, %.6f", latitude, longitude)
    CoordinateFormat.DMS -> dms(latitude, if (latitude < 0) "S" else "N") + " " + dms(longitude, if (longitude < 0) "W" else "E")
}

private fun dms(value: Double, hemisphere: String): String {
    val seconds = abs(value) * 3600
    return String.format(Locale.US, "%d°%02d'%05.2f\"%s", (seconds / 3600).toInt(), (seconds % 3600 / 60).toInt(), seconds % 60, hemisphere)
}
