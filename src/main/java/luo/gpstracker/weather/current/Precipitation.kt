/*
 * Gson model that joins a Probability with a Qpf, both parsed from nested JSON objects.
 */
package luo.gpstracker.weather.current

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Precipitation(
    @SerializedName("probability")
    val probability: Probability,
    @SerializedName("qpf")
    val qpf: Qpf,
)
