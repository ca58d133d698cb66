package app.compose3

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.speedometer.ui.SizedIcon

/** Content of an AnimatedVisibility block showing a single sized icon. */
fun IconContent(sizeDp: Float, color: Int): @Composable AnimatedVisibilityScope.() -> Unit = {
    SizedIcon(null, sizeDp, color)
}
