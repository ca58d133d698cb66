/*
 * Holds a wind speed value together with its unit string, as Gson reads them.
 */
package luo.gpstracker.weather.current

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class WindSpeed(
    @SerializedName("value") val value: Double,
    @SerializedName("unit") val unit: String
)
