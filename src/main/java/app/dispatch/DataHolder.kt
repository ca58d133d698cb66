package app.dispatch

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import luo.gpstracker.weather.forecast.ForecastResponse
import weather.cache.CachedForecastData

/**
 * A shared data holder class for multiple one-off data holding needs.
 */
// Its library members (the R8 merge of Firebase, Crashlytics, Coil, Markwon, Room, WorkManager,
// savedstate, billing, Vico and Compose helpers) were split into DataHolderLibrary.kt:
// nothing in the app calls them. What stays is the weather forecast cache.
class DataHolder(@JvmField var first: Any?, @JvmField var second: Any?) {

    constructor() : this(null, null)

    /**
     * Argument order is reversed against the primary constructor: the first parameter is stored in
     * second. The flag only selects this overload; its value is never read.
     */
    constructor(second: Any?, first: Any?, swapped: Boolean) : this(first, second)

    /**
     * A value of 5 keeps only the context in first. Any other value sets up the forecast cache
     * pair that saveForecast expects: preferences in first, Gson in second.
     */
    constructor(context: Context, android: Int) : this(null, null) {
        when (android) {
            5 -> {
                second = null
                first = context
            }
            else -> {
                first = context.getSharedPreferences("forecast_cache", Context.MODE_PRIVATE)
                second = Gson()
            }
        }
    }

    fun saveForecast(data: ForecastResponse) {
        // The response is stored with the save time in milliseconds. apply() writes
        // asynchronously.
        val cached = CachedForecastData(data, System.currentTimeMillis())
        val preferences = first as SharedPreferences
        val editor = preferences.edit()
        editor.putString("forecast_data", (second as Gson).toJson(cached))
        editor.apply()
    }
}
