@file:JvmName("AnimationHelpers")

package anim

import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import app.activity.AngleRange
import app.activity.SpeedUnit
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.support.EvSpeedometer

/** The unit of the gauge a dial is drawn in, for dials whose callers pass none (SliderLambda's SpeedView kind). */
val LocalSpeedUnit = compositionLocalOf { SpeedUnit.KMH }

/**
 * The EV dial that the compiled SliderLambda and ProgressLambda call: the first commit's
 * EvSpeedometer handed [value]'s share of [range] (both in the chosen unit), with [color] as the
 * theme's primary colour, the gauge colour of its scale and indicator.
 */
@Composable
fun EvSpeedometerDial(
    params: EvSpeedometerLayoutParams,
    range: AngleRange,
    value: Float,
    layoutType: SpeedometerLayoutType,
    color: Long,
    enabled: Boolean,
) {
    val size = with(LocalDensity.current) { params.minWidth.toDp() }
    MaterialTheme(MaterialTheme.colorScheme.copy(primary = Color(color.toULong()))) {
        EvSpeedometer(Modifier.size(size), value / range.max, enabled, layoutType, params)
    }
}
