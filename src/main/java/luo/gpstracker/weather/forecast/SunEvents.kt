/*
 * Gson model holding sunrise and sunset times as strings, with helpers that convert each through
 * TimeParser.parseUtcTime into nullable milliseconds.
 */
package luo.gpstracker.weather.forecast

import androidx.annotation.Keep
import app.network.TimeParser
import com.google.gson.annotations.SerializedName

@Keep
data class SunEvents(
    @SerializedName("sunriseTime")
    val sunriseTime: String,
    @SerializedName("sunsetTime")
    val sunsetTime: String
) {
    fun getLocalSunriseTimeMillis(): Long? {
        return TimeParser.parseUtcTime(sunriseTime)
    }

    fun getLocalSunsetTimeMillis(): Long? {
        return TimeParser.parseUtcTime(sunsetTime)
    }
}
