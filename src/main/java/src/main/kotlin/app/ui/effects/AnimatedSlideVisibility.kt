package app.ui.effects

import androidx.compose.ui.Modifier
import app.gradient.GradientPattern
import app.playback.ui.dualTextAutoSized
import app.support.JsonUtils

class AnimatedSlideVisibility(
    val inset: Float,
    val easing: GradientPattern,
    val title: String,
    val subtitle: String,
    val titleStyle: x2.o0_2,
    val subtitleStyle: x2.o0_2,
    val titleColor: Long,
    val subtitleColor: Long,
    val spacing: Float,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * All three arguments are ignored. Only the captured fields and the fixed size and delay
     * values below reach the call.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        dualTextAutoSized(
            JsonUtils.withMask(primary = androidx.compose.foundation.layout.d_2.q(Modifier, inset), secondary = easing),
            title = title,
            subtitle = subtitle,
            titleStyle = titleStyle,
            subtitleStyle = subtitleStyle,
            titleColor = titleColor,
            subtitleColor = subtitleColor,
            titleMaxSize = 0.0f,
            subtitleMaxSize = 0L,
            spacing = spacing,
            startDelay = 0.03f,
        )
        return Unit
    }
}
