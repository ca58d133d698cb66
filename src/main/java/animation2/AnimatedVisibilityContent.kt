/*
 * Bridges a generic three-argument call to AnimatedVisibilityBox by forwarding the captured
 * altitude value, unit, style, enabled flag and weight, plus the current animated Dp as a float.
 */
package animation2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.activity.AltitudeUnit
import app.state.AnimatedFloatState
import functions.TernaryFunction

class AnimatedVisibilityContent(
    val value: Double,
    val unit: AltitudeUnit,
    val style: b3.e_2,
    val enabled: Boolean,
    val weight: Float,
    val dpState: AnimatedFloatState,
) : TernaryFunction {

    @Composable
    override fun apply(p1: Any?, p2: Any?, p3: Any?) {
        val scope = p1 as AnimatedVisibilityScope
        // The box's first argument is passed as null, and dpState.value must hold a Dp or the cast
        // throws ClassCastException.
        AnimatedVisibilityBox(
            null,
            (dpState.value as Dp).value,
            value,
            unit,
            style,
            enabled,
            weight
        )
    }
}
