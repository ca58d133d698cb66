/*
 * Gson model for a moon phase with lists of moonrise and moonset times, all kept as raw strings.
 */
package luo.gpstracker.weather.forecast

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MoonEvents(
    @SerializedName("moonPhase")
    val moonPhase: String,
    @SerializedName("moonriseTimes")
    val moonriseTimes: List<String>,
    @SerializedName("moonsetTimes")
    val moonsetTimes: List<String>
)
