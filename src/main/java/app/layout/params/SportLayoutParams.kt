package app.layout.params

import androidx.compose.ui.graphics.Color

/**
 * Sport gauge layout sized from minWidth alone: one ring of the scale's colours.
 */
class SportLayoutParams(private val size: Float) : DialLayoutParams {
    // The scale's colours from low to high speed.
    @JvmField
    val colors: List<Color> = listOf(Color(0xFF84DBFF), Color(0xFF00FF00), Color(0xFFFFFF00), Color(0xFFFFA500), Color(0xFFFF0000))

    // Counterclockwise dials start here, the mirror of 135 degrees.
    val baseAngle = 405.0f
    val width = size
    val height = size
    val ringRadius = size * 0.42f
    val ringWidth = size * 0.08f
    val shadowElevation = size * 0.02f
    val shadowRadius = shadowElevation

    override fun getMinWidth(): Float = size

    override fun equals(other: Any?) = other is SportLayoutParams && other.size == size

    override fun hashCode() = size.hashCode()
}

/** The sport layout under the name that its glow overlay's call (LambdaDispatch id 17) casts to. */
typealias Neon = SportLayoutParams
