/*
 * A single function object whose behavior is chosen by an integer code. Each code either writes
 * p1, or a value derived from it, into one MutableState, or calls a function stored in that state.
 * Every branch except code 13 returns Unit, and 13 returns the Float result of the stored
 * function. No cast is checked against the code, so the caller must pair each code with the
 * matching argument type and state contents or a ClassCastException is thrown.
 */
package app.signin

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize
import app.activity.Mode
import coil3.compose.AsyncImagePainter

// Shared state callback; variable selects which update is applied to state.
class StateUpdater(
    private val state: MutableState<Any?>,
    private val variable: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (variable) {
            0 -> {
                val result: AsyncImagePainter.State.Success = p1 as AsyncImagePainter.State.Success
                Log.d("CircularImageWithPlaceholder", "onSuccess: $result")
                // Code 0 repeats the profile-picture success path by setting the tint to
                // Color.Unspecified.
                state.value = Color.Unspecified
                Unit
            }
            1 -> {
                state.value = false
                Unit
            }
            2 -> {
                val variable: Mode = p1 as Mode
                state.value = variable
                Unit
            }
            3 -> {
                val variable: Mode = p1 as Mode
                state.value = variable
                Unit
            }
            4 -> {
                (state.value as (Any?) -> Any?).invoke(p1)
                Unit
            }
            5 -> {
                val variable: IntSize = p1 as IntSize
                // Only the width is kept, so an IntSize of 320 x 200 stores 320.
                val stateValue = variable.width
                state.value = stateValue
                Unit
            }
            6 -> {
                state.value = p1
                Unit
            }
            7 -> {
                state.value = p1
                Unit
            }
            8 -> {
                // The Boolean argument is cast but never used, and the stored Boolean is flipped
                // regardless of its value. For example, true becomes false even when p1 is true.
                p1 as Boolean
                state.value = !(state.value as Boolean)
                Unit
            }
            9 -> {
                state.value = p1
                Unit
            }
            10 -> {
                state.value = p1
                Unit
            }
            11 -> {
                p1 as Boolean
                state.value = !(state.value as Boolean)
                Unit
            }
            12 -> {
                val variable: Float = p1 as Float
                (state.value as (Any?) -> Any?).invoke(variable)
                Unit
            }
            13 -> {
                val variable: Float = p1 as Float
                ((state.value as (Any?) -> Any?).invoke(variable) as Number).toFloat()
            }
            else -> {
                // Any code that no branch above matches, such as a negative number or one above
                // 13, ends up here and requires p1 to be a String.
                p1 as String
                state.value = p1
                Unit
            }
        }
    }
}
