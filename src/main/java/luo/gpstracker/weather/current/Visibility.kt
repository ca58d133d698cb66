/*
 * Gson model of a visibility distance and the unit it is measured in.
 */
package luo.gpstracker.weather.current

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Visibility(
    @SerializedName("distance")
    val distance: Double,
    @SerializedName("unit")
    val unit: String,
)
