/*
 * Gson model that groups the temperature change, the maximum and minimum temperatures and the qpf
 * values. Gson can leave these non-null fields null when a key is missing.
 */
package luo.gpstracker.weather.current

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CurrentConditionsHistory(
    @SerializedName("temperatureChange")
    val temperatureChange: TemperatureChange,
    @SerializedName("maxTemperature")
    val maxTemperature: Temperature,
    @SerializedName("minTemperature")
    val minTemperature: Temperature,
    @SerializedName("qpf")
    val qpf: Qpf,
)
