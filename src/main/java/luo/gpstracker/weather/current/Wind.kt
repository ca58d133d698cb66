/*
 * Groups the direction, speed and gust objects that Gson reads from a weather response's wind key.
 */
package luo.gpstracker.weather.current

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Wind(
    @SerializedName("direction") val direction: WindDirection,
    @SerializedName("speed") val speed: WindSpeed,
    @SerializedName("gust") val gust: WindGust
)
