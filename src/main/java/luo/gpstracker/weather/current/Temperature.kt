/*
 * Gson model of a degrees value and the unit string that sets its scale.
 */
package luo.gpstracker.weather.current

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Temperature(
    @SerializedName("degrees")
    val degrees: Double,
    @SerializedName("unit")
    val unit: String,
)
