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

// ForecastListLambda's other kinds, split off so the forecast list (kind 0) could build: 1, a map
// marker's drag listener (the live map), and 2, a placement raised by an offset whose
// layout is in no file. They rejoin invoke() when their classes build.
internal fun ForecastListLambda.otherKinds(p0: Any?): Any? {
    when (kind) {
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
