package app.common

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/**
 * Written from its call in ui/gesture/ToolbarRow.kt (kind 12 of a merged lambda): a slider's
 * onValueChange, which marks the slider as touched and shows the value at once.
 */
class FloatStateCallback(val kind: Int, val interacting: MutableState<Boolean>, val value: MutableFloatState) : (Float) -> Unit {
    override fun invoke(newValue: Float) {
        interacting.value = true
        value.floatValue = newValue
    }
}
