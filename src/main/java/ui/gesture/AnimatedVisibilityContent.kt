/*
 * Adapts a function taking DialLayoutParams into AnimatedVisibility content. The scope and
 * incoming changed flags are ignored, and every kind branch makes the same call with params, the
 * composer and 0.
 */
package ui.gesture

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import app.layout.params.DialLayoutParams

class AnimatedVisibilityContent(private val state: (DialLayoutParams, Composer, Int) -> Unit, private val params: DialLayoutParams, private val kind: Int) : (AnimatedVisibilityScope, Composer, Int) -> Unit {

    override operator fun invoke(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int
    ) {
        // Whatever kind holds, the callee gets 0 as its changed value, never the caller's flags.
        when (kind) {
            0, 1 -> {
                state(params, composer, 0)
            }
            2 -> {
                state(params, composer, 0)
            }
            3 -> {
                state(params, composer, 0)
            }
            else -> {
                state(params, composer, 0)
            }
        }
    }
}
