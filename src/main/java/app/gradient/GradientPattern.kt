package app.gradient

import u1.o_2

/**
 * Data class, so two patterns are equal when their gradients are equal.
 */
data class GradientPattern(
    val gradient: o_2
)
