package app.forecast.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import app.ui2.ComposeLambdaHolder
import luo.gpstracker.weather.forecast.ForecastDay
import luo.gpstracker.weather.forecast.ForecastResponse
import app.activity.TemperatureUnit

// Shared one-argument lambda; kind selects what invoke() does with its argument.
// Kind 0 is the weather forecast list; kinds 1 and 2 wait in ForecastListLambdaBranches.kt.
@Suppress("UNCHECKED_CAST")
class ForecastListLambda(
    @JvmField val kind: Int,
    @JvmField val subject: Any?,
    @JvmField val extra: Any?,
    @JvmField val offsetEnabled: Boolean,
) : (Any?) -> Any? {
    constructor(forecast: ForecastResponse, unit: TemperatureUnit, offsetEnabled: Boolean) : this(
        0,
        forecast,
        unit,
        offsetEnabled,
    )

    /**
     * Kinds 0 and 2 return Unit. Kind 1 returns its own value.
     */
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val forecast = subject as ForecastResponse
                val unit = extra as TemperatureUnit
                val lazyColumn = p0 as LazyListScope
                // Entries are appended in call order. The result is the first fixed entry, then
                // the unit header, then a second fixed entry, then the day items, and the last
                // fixed entry at the end. If there are no forecast days, the interval has size 0
                // and only the fixed entries remain.
                lazyColumn.item(content = weatherLambda1)
                val header = ComposeLambda(unit, 0)
                lazyColumn.item(content = content(composableLambdaInstance(1535178725, true, header)))
                lazyColumn.item(content = weatherLambda2)
                val forecastDays: List<ForecastDay> = forecast.forecastDays
                val itemKey = ComposeLambdaHolder(11)
                val size = forecastDays.size
                val keyForIndex = { index: Int -> itemKey(index, forecastDays[index])!! }
                val contentTypeForIndex = IndexAccessLambda(forecastDays, 0)
                // Every day item shares the same forecast, unit and offsetEnabled, so changing any
                // of them means building a new lambda.
                val dayItem = ForecastDayItem(forecastDays, forecast, unit, offsetEnabled)
                val itemContent = composableLambdaInstance(2039820996, true, dayItem)
                // One interval holding an item per forecast day
                lazyColumn.items(size, keyForIndex, contentTypeForIndex as (Int) -> Any?, content(itemContent))
                lazyColumn.item(content = weatherLambda3)
            }

        }
        return Unit
    }
}

// A composable lambda as the item content it is (a cast with `as` would check the lambda's arity,
// which a ComposableLambda, having many, fails).
@Suppress("UNCHECKED_CAST")
private fun <T> content(lambda: Any): T = lambda as T
