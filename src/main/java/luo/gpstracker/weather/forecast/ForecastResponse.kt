package luo.gpstracker.weather.forecast

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import luo.gpstracker.weather.current.TimeZone

/**
 * One page of the daily forecast: its days from the first one on, in the place's time zone.
 */
@Keep
data class ForecastResponse(
    @SerializedName("forecastDays") val forecastDays: List<ForecastDay>,
    @SerializedName("timeZone") val timeZone: TimeZone,
)
