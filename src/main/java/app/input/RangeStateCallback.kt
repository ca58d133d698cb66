package app.input

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/**
 * Written from its call in ui/gesture/ToolbarRow.kt (kind 2 of a merged lambda): the offset
 * slider's onValueChange, which marks the slider as touched and keeps the value within
 * -[limit]..[limit].
 */
class RangeStateCallback(val limit: Float, val interacting: MutableState<Boolean>, val value: MutableFloatState, val kind: Int) : (Float) -> Unit {
    override fun invoke(newValue: Float) {
        interacting.value = true
        value.floatValue = newValue.coerceIn(-limit, limit)
    }
}
