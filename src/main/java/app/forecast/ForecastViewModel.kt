package app.forecast

import androidx.lifecycle.ViewModel
import app.dispatch.DataHolder
import dagger.hilt.android.lifecycle.HiltViewModel
import forecastdata.ForecastState
import forecastdata.Loading
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import luo.gpstracker.weather.WeatherApiService
import luo.gpstracker.weather.forecast.ForecastResponse

/**
 * The weather panel's forecast (written from its callers: the panel, its forecast load
 * WeatherActionCoroutine branch 0, and the load itself, androidx.lifecycle.p0_2): the state of the
 * last request and the last forecast that arrived. [cache] keeps each forecast in SharedPreferences.
 */
@HiltViewModel
class ForecastViewModel @Inject constructor(
    val service: WeatherApiService,
    val cache: DataHolder,
) : ViewModel() {
    val forecastState = MutableStateFlow<ForecastState>(Loading)
    val forecast = MutableStateFlow<ForecastResponse?>(null)
}
