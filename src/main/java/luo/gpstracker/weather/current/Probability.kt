/*
 * Gson model of an integer percent and its type string, taken from JSON.
 */
package luo.gpstracker.weather.current

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Probability(
    @SerializedName("percent")
    val percent: Int,
    @SerializedName("type")
    val type: String,
)
