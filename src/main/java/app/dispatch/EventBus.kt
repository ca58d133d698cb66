package app.dispatch

import android.content.Context
import com.google.gson.Gson
import luo.gpstracker.weather.current.WeatherResponse

/**
 * The current weather cache of WeatherViewModel, written from its calls in the weather fetch
 * (androidx.lifecycle.n0_2): the last answer of the service, kept in SharedPreferences
 * "weather_cache" with the time it was saved. [load] gives it back for 30 minutes, then null, so
 * the fetch asks the service again.
 */
class EventBus(context: Context) {
    private val preferences = context.getSharedPreferences("weather_cache", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun load(): WeatherResponse? {
        val savedAt = preferences.getLong("weather_time", 0L)
        if (System.currentTimeMillis() - savedAt > 30 * 60 * 1000L) return null
        val json = preferences.getString("weather_data", null) ?: return null
        return gson.fromJson(json, WeatherResponse::class.java)
    }

    fun save(data: WeatherResponse) {
        preferences.edit()
            .putString("weather_data", gson.toJson(data))
            .putLong("weather_time", System.currentTimeMillis())
            .apply()
    }
}
