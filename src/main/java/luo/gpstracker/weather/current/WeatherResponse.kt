/*
 * Holds one current-conditions weather reading as Gson builds it from JSON, with each property
 * bound to its JSON key by @SerializedName and nested objects for wind, temperatures,
 * precipitation and more. The one computed member turns the currentTime string into a nullable
 * Long through TimeParser.
 */
package luo.gpstracker.weather.current

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.time.ZoneId

import app.network.TimeParser

@Keep
data class WeatherResponse(
    @SerializedName("currentTime") val currentTime: String,
    @SerializedName("timeZone") val timeZone: TimeZone,
    @SerializedName("isDaytime") val isDaytime: Boolean,
    @SerializedName("weatherCondition") val weatherCondition: WeatherCondition,
    @SerializedName("temperature") val temperature: Temperature,
    @SerializedName("feelsLikeTemperature") val feelsLikeTemperature: Temperature,
    @SerializedName("dewPoint") val dewPoint: Temperature,
    @SerializedName("heatIndex") val heatIndex: Temperature,
    @SerializedName("windChill") val windChill: Temperature,
    @SerializedName("relativeHumidity") val relativeHumidity: Int,
    @SerializedName("uvIndex") val uvIndex: Int,
    @SerializedName("precipitation") val precipitation: Precipitation,
    @SerializedName("thunderstormProbability") val thunderstormProbability: Int,
    @SerializedName("airPressure") val airPressure: AirPressure,
    @SerializedName("wind") val wind: Wind,
    @SerializedName("visibility") val visibility: Visibility,
    @SerializedName("cloudCover") val cloudCover: Int,
    @SerializedName("currentConditionsHistory") val currentConditionsHistory: CurrentConditionsHistory
) {
    /**
     * Being a getter and not a stored field, it parses currentTime again through
     * TimeParser.parseUtcTime on every read, and it can be null as its Long? type allows.
     */
    val localTimeMillis: Long?
        get() {
            val zoneId: ZoneId = TimeParser.zoneId
            return TimeParser.parseUtcTime(currentTime)
        }
}
