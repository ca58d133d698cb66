package app.forecast.compose

import app.ui3.n1_2
import app.state.a1_2
import app.state.j3_2
import app.ui2.ComposeLambdaHolder
import d0.g_2
import app.types.b0_2
import app.compose2.d_2
import compose.b1_2
import compose.c1_2
import luo.gpstracker.weather.forecast.ForecastDay
import luo.gpstracker.weather.forecast.ForecastResponse
import p5.k_2
import functions.c_2
import app.activity.TemperatureUnit

// Shared one-argument lambda; kind selects what invoke() does with its argument.
class ForecastListLambda(
    @JvmField val kind: Int,
    @JvmField val subject: Any?,
    @JvmField val extra: Any?,
    @JvmField val offsetEnabled: Boolean,
) : c_2<Any?, Any?> {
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
                val lazyColumn = p0 as g_2
                // Entries are appended in call order. The result is the first fixed entry, then
                // the unit header, then a second fixed entry, then the day items, and the last
                // fixed entry at the end. If there are no forecast days, the interval has size 0
                // and only the fixed entries remain.
                g_2.a(lazyColumn, WeatherUi.weatherLambda1)
                val header = ComposeLambda(unit, 0)
                g_2.a(lazyColumn, d_2(1535178725, header, true))
                g_2.a(lazyColumn, WeatherUi.weatherLambda2)
                val forecastDays: List<ForecastDay> = forecast.forecastDays
                val itemKey = ComposeLambdaHolder(11)
                val size = forecastDays.size
                val keyForIndex = a1_2(1, itemKey, forecastDays)
                val contentTypeForIndex = IndexAccessLambda(forecastDays, 0)
                // Every day item shares the same forecast, unit and offsetEnabled, so changing any
                // of them means building a new lambda.
                val dayItem = ForecastDayItemLambda(forecastDays, forecast, unit, offsetEnabled)
                val itemContent = d_2(2039820996, dayItem, true)
                // One interval holding an item per forecast day
                lazyColumn.a.a(size, a9.c_2(keyForIndex, contentTypeForIndex, itemContent, 9))
                g_2.a(lazyColumn, WeatherUi.weatherLambda3)
            }

            1 -> {
                val markerState = subject as o5.d_2
                val positions = extra as List<*>
                val listener = k_2(offsetEnabled, positions, markerState)
                markerState.h.j.h(listener)
                // The listener registered above is handed back inside n1_2, so the caller receives
                // that object rather than Unit.
                return n1_2(8, markerState, listener)
            }

            else -> {
                // offsetState.value must be a Number. When offsetEnabled is set, 5 is added to the
                // fourth argument, so a value of 12 becomes 17.0f. Otherwise the value is passed
                // unchanged.
                val offsetState = subject as j3_2<*>
                val placeable = extra as c1_2
                (p0 as b1_2).g(
                    placeable,
                    0,
                    0,
                    (offsetState.value as Number).toFloat() + if (offsetEnabled) 5.0f else 0.0f,
                )
            }
        }
        return b0_2.a
    }
}
