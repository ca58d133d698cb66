/*
 * Draws the speedometer layout from four captured values when invoked with a Composer and changed
 * bits. The constructor stores them untyped and fixes caseIndex at 0. Invoke casts them back, then
 * either calls AppHelpers.SpeedometerLayout or skips to the group end.
 */
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import app.activity.AngleRange
import app.activity.SpeedUnit
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.support.AppHelpers

/**
 * Compose screen lambda. The case index selects the body that runs on invoke.
 */
// Case 0 (the EV panel's dial slot); the other cases and their constructors wait in
// ScreenLambdaBranches.kt.
@OptIn(InternalComposeApi::class)
class ScreenLambda : (Any?, Any?) -> Any? {
    val caseIndex: Int

    /**
     * These fields are typed Any?, and invoke casts them back to the constructor's types, which
     * throws ClassCastException on a mismatch.
     */
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?
    val fourthArg: Any?

    constructor(layout: EvSpeedometerLayoutParams, range: SpeedUnit, marks: AngleRange, style: SpeedometerLayoutType) {
        this.caseIndex = 0
        this.firstArg = layout
        this.secondArg = range
        this.thirdArg = marks
        this.fourthArg = style
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val layout = firstArg as EvSpeedometerLayoutParams
                val range = secondArg as SpeedUnit
                val marks = thirdArg as AngleRange
                val style = fourthArg as SpeedometerLayoutType
                val composer = p1 as Composer
                val changed = p2 as Int
                // The boolean comes first here, so changed = 2 gives false and 0, and changed = 3
                // gives true and 1.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    AppHelpers.SpeedometerLayout(Modifier, layout, range, marks, style, false, composer, 196608, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> TODO("case $caseIndex waits in ScreenLambdaBranches.kt")
        }
        return Unit
    }
}
