/*
 * Wraps one Compose Brush in a data class for value equality.
 */
package app.gradient

import androidx.compose.ui.graphics.Brush

data class GradientPattern(
    val gradient: Brush
)
