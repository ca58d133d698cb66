/*
 * Gson model of a quantity with its unit string, kept as received.
 */
package luo.gpstracker.weather.current

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Qpf(
    @SerializedName("quantity")
    val quantity: Double,
    @SerializedName("unit")
    val unit: String,
)
