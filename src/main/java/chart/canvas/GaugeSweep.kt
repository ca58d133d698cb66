package chart.canvas

import app.activity.AngleRange
import kotlin.math.min

/**
 * The speed's share of the range across a 270 degree scale, capped at 270: 30 of 60 gives 135,
 * and 90 of 60 stays at 270. The speed is in the range's unit.
 */
fun gaugeSweep(value: Float, range: AngleRange): Float = min(270.0f * (value / range.max), 270.0f)
