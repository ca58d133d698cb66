/*
 * Gson model for air pressure, read from the meanSeaLevelMillibars JSON field.
 */
package luo.gpstracker.weather.current

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AirPressure(
    @SerializedName("meanSeaLevelMillibars")
    val meanSeaLevelMillibars: Double,
)
