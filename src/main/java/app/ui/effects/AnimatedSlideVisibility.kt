/*
 * Draws a title and subtitle through dualTextAutoSized, inside a box inset dp wide whose edges
 * fade using easing's gradient. The captured fields go through unchanged. The velocity and delay
 * are fixed at zero and the fade fraction at 0.03. The composable lambda is run in its (Composer,
 * Int) form with the caller's composer.
 */
package app.ui.effects

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.gradient.GradientPattern
import app.playback.ui.LandscapeSongInfo as dualTextAutoSized
import app.playback.ui.fadingEdges

class AnimatedSlideVisibility(
    val inset: Float,
    val easing: GradientPattern,
    val title: String,
    val subtitle: String,
    val titleStyle: TextStyle,
    val subtitleStyle: TextStyle,
    val titleColor: Long,
    val subtitleColor: Long,
    val spacing: Float,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * All three arguments are ignored. Only the captured fields and the fixed size and delay
     * values below reach the call.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // titleColor and subtitleColor hold a Color's packed bits as a Long. toULong restores the
        // same bits, so Color(ULong) rebuilds the exact color.
        val text: @Composable () -> Unit = {
            dualTextAutoSized(
                Modifier.width(inset.dp).fadingEdges(easing.gradient),
                title = title,
                artist = subtitle,
                titleStyle = titleStyle,
                artistStyle = subtitleStyle,
                titleColor = Color(titleColor.toULong()),
                artistColor = Color(subtitleColor.toULong()),
                velocityFraction = 0.0f,
                delayMillis = 0L,
                spacingFraction = spacing,
                fadeFraction = 0.03f,
            )
        }
        // This needs p2 to be a Composer, or the cast throws, and it passes 0 as the changed
        // flags.
        @Suppress("UNCHECKED_CAST")
        (text as (Composer, Int) -> Unit).invoke(p2 as Composer, 0)
        // The content lambda's result is discarded, and Unit is always returned.
        return Unit
    }
}
