package weather.cache

import luo.gpstracker.weather.forecast.ForecastResponse

/**
 * Wrapper for cached forecast data with metadata
 */
data class CachedForecastData(
    val data: ForecastResponse,
    val timestamp: Long
)
