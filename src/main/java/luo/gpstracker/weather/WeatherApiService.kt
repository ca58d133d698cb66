/*
 * Declares the Retrofit endpoints for current conditions and a daily forecast at one latitude and
 * longitude. Each call suspends and returns the raw Response, so callers must check the status
 * before reading the Gson-parsed body.
 */
package luo.gpstracker.weather

import androidx.annotation.Keep
import luo.gpstracker.weather.current.WeatherResponse
import luo.gpstracker.weather.forecast.ForecastResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface WeatherApiService {

    /**
     * Retrofit leaves null optional arguments out of the query string, so the service applies its
     * own defaults for them.
     */
    @GET("v1/currentConditions:lookup")
    suspend fun getWeatherData(
        @Query("location.latitude") latitude: Double,
        @Query("location.longitude") longitude: Double,
        @Query("unitsSystem") unitsSystem: String? = null,
        @Query("languageCode") languageCode: String? = null
    ): Response<WeatherResponse>

    @GET("v1/forecast/days:lookup")
    suspend fun get10DayForecast(
        @Query("location.latitude") latitude: Double,
        @Query("location.longitude") longitude: Double,
        @Query("unitsSystem") unitsSystem: String? = null,
        @Query("pageSize") pageSize: Int? = null,
        @Query("pageToken") pageToken: String? = null,
        @Query("days") days: Int? = null,
        @Query("languageCode") languageCode: String? = null
    ): Response<ForecastResponse>

}
