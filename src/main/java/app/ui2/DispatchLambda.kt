package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import app.activity.AngleRange
import app.activity.SpeedUnit
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.support.AppHelpers

/**
 * Adapts many call sites to one two-argument function: the three captured values are read in a
 * layout fixed by caseIndex, and a captured value of the wrong type fails with ClassCastException
 * only when invoke runs.
 */
// Case 0 (the EV altitude/temperature layout's dial slot); the other cases and constructors wait
// in DispatchLambdaBranches.kt.
@OptIn(InternalComposeApi::class)
class DispatchLambda(
    @JvmField val firstCaptured: Any?,
    @JvmField val secondCaptured: Any?,
    @JvmField val thirdCaptured: Any?,
    @JvmField val caseIndex: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val layoutParams = firstCaptured as EvSpeedometerLayoutParams
                val speedUnit = secondCaptured as SpeedUnit
                val angleRange = thirdCaptured as AngleRange
                val composer = p1 as Composer
                val changed = p2 as Int
                // Only the low two bits of changed decide: the first argument is false only when
                // they are exactly 2, and bit 0 goes in as is. When shouldExecute is false the
                // group is skipped, not redrawn.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    AppHelpers.SpeedometerLayout(null, layoutParams, speedUnit, angleRange, SpeedometerLayoutType.DOWN, false, composer, 221184, 1)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> TODO("case $caseIndex waits in DispatchLambdaBranches.kt")
        }
        return Unit
    }
}
