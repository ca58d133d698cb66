/*
 * Draws one of two composables inside an AnimatedVisibility scope, picking between them by color
 * scheme. The invoke method receives the composer and change flags directly, opens a replaceable
 * group, wraps the chosen call in a composable lambda, and runs that lambda through its (Composer,
 * Int) form with the current composer and a changed value of zero.
 */
package app.animation2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import app.activity.ColorScheme
import app.speedometer.ui.SmallNumberText
import app.ui5.SpeedDisplay

class AnimatedVisibilityContent(
    val displayMode: ColorScheme,
    val this_AnimatedVisibility: Int,
    val enterContent: State<*>,
    val exitContent: State<*>
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {

    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        // Only DEFAULT uses enterContent; other modes use exitContent, and each branch passes its
        // own group key and ends its group once.
        if (displayMode == ColorScheme.DEFAULT) {
            composer.startReplaceGroup(659554205)
            // Both states must hold a Dp when read, or the cast throws ClassCastException.
            val sign: @Composable () -> Unit = { SmallNumberText(size = enterContent.value as Dp, number = this_AnimatedVisibility) }
            @Suppress("UNCHECKED_CAST")
            (sign as (Composer, Int) -> Unit).invoke(composer, 0)
            composer.endReplaceGroup()
            return
        }
        composer.startReplaceGroup(659725945)
        val sign: @Composable () -> Unit = { SpeedDisplay(exitContent.value as Dp, this_AnimatedVisibility) }
        @Suppress("UNCHECKED_CAST")
        (sign as (Composer, Int) -> Unit).invoke(composer, 0)
        composer.endReplaceGroup()
    }
}
