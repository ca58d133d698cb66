/*
 * Sets hiddenState true at once when skipDelay holds; otherwise waits 3000 ms, then sets it false
 * unless triggerState is true by then.
 */
package ui.gesture

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class DelayedHideJob(
    val skipDelay: Boolean,
    val triggerState: MutableState<Boolean>,
    val hiddenState: MutableState<Boolean>,
) {
    suspend fun run() {
        if (skipDelay) {
            hiddenState.value = true
            return
        }
        delay(3000L)
        val boolean = triggerState.value
        if (!boolean) {
            hiddenState.value = false
        }
    }
}
