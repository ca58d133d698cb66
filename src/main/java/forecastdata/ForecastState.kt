package forecastdata

/** The state of a forecast request, as the weather panel shows it (written from its `when`). */
sealed interface ForecastState

object Loading : ForecastState

data class Success<T>(val data: T) : ForecastState

data class Failure(val message: String) : ForecastState
