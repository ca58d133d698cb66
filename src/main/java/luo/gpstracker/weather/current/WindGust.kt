/*
 * Holds a gust value with its unit string, so the number travels with its unit.
 */
package luo.gpstracker.weather.current

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class WindGust(
    @SerializedName("value") val value: Double,
    @SerializedName("unit") val unit: String
)
