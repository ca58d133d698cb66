package luo.gpstracker.weather.forecast

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import luo.gpstracker.weather.current.Precipitation
import luo.gpstracker.weather.current.Temperature
import luo.gpstracker.weather.current.WeatherCondition

/**
 * One day of the forecast. The sun and moon events are left null by a service that sends none.
 */
@Keep
data class ForecastDay(
    @SerializedName("displayDate") val displayDate: DisplayDate,
    @SerializedName("daytimeForecast") val daytimeForecast: ForecastDayPart,
    @SerializedName("maxTemperature") val maxTemperature: Temperature,
    @SerializedName("minTemperature") val minTemperature: Temperature,
    @SerializedName("sunEvents") val sunEvents: SunEvents?,
    @SerializedName("moonEvents") val moonEvents: MoonEvents?,
)

/** The day's calendar date in the place's time zone; month and day count from 1. */
@Keep
data class DisplayDate(
    @SerializedName("year") val year: Int,
    @SerializedName("month") val month: Int,
    @SerializedName("day") val day: Int,
)

/** The daytime part of a forecast day: its condition and the chance of precipitation. */
@Keep
data class ForecastDayPart(
    @SerializedName("weatherCondition") val weatherCondition: WeatherCondition,
    @SerializedName("precipitation") val precipitation: Precipitation,
)
