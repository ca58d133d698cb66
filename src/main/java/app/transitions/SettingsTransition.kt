package app.transitions

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

// Written from its calls (app/parcel/SettingsNavGraph.kt): the settings NavHost's transitions,
// kind 3 the enter (fade in) and kind 4 the exit (fade out).
class SettingsTransition(val kind: Int) : (AnimatedContentTransitionScope<*>) -> Any {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): Any = if (kind == 3) fadeIn() else fadeOut()
}
