package androidx.lifecycle

import app.forecast.ForecastViewModel
import com.google.android.gms.maps.model.LatLng
import forecastdata.Failure
import forecastdata.Loading
import forecastdata.Success
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import luo.gpstracker.weather.UnitsSystem

/**
 * The weather panel's forecast load, written from its call in WeatherActionCoroutine (branch 0):
 * p0_2(viewModel, location, units, languageTag, continuation, 2), launched in the view model's
 * scope. It asks the service for the 10 days at [secondArg] in one page, keeps the answer in the
 * view model and its forecast cache, or shows why it failed. R8 merged library lambdas under this
 * name too (other case numbers); the served libraries hold them.
 */
class p0_2(
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val thirdArg: Any?,
    private val fourthArg: Any?,
    completion: Continuation<*>?,
    private val caseId: Int
) : suspend (Any?) -> Any? {

    override suspend fun invoke(input: Any?): Any? {
        val viewModel = firstArg as ForecastViewModel
        val latLng = secondArg as LatLng
        viewModel.forecastState.value = Loading
        try {
            val response = viewModel.service.get10DayForecast(
                latLng.latitude,
                latLng.longitude,
                (thirdArg as UnitsSystem).value,
                pageSize = 10,
                days = 10,
                languageCode = fourthArg as String
            )
            val body = response.body()
            if (response.isSuccessful && body != null) {
                viewModel.cache.saveForecast(body)
                viewModel.forecast.value = body
                viewModel.forecastState.value = Success(body)
            } else {
                viewModel.forecastState.value = Failure("${response.code()} ${response.message()}")
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            viewModel.forecastState.value = Failure(ex.message ?: ex.toString())
        }
        return Unit
    }
}
