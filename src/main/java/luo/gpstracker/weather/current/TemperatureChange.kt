/*
 * Has the same shape as Temperature, degrees plus unit, but is kept as a separate type.
 */
package luo.gpstracker.weather.current

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TemperatureChange(
    @SerializedName("degrees")
    val degrees: Double,
    @SerializedName("unit")
    val unit: String,
)
