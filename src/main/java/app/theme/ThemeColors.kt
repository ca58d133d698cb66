package app.theme

import androidx.compose.ui.graphics.Color

// The Material palette that ColorPalette holds, as Compose colours, and the custom gauge colours.
val DarkPrimary = Color(ColorPalette.color1.toULong())
val DarkSecondary = Color(ColorPalette.color2.toULong())
val DarkTertiary = Color(ColorPalette.color3.toULong())
val LightPrimary = Color(ColorPalette.color4.toULong())
val LightSecondary = Color(ColorPalette.color5.toULong())
val LightTertiary = Color(ColorPalette.color6.toULong())

val DarkCustomColors = AppColorsKt.dark
val LightCustomColors = AppColorsKt.light

// The charts' series colours: speed, and length (altitude) beside it.
object ChartColors {
    val speedColor = Color(ColorPalette.color7.toULong())
    val lengthColor = Color(ColorPalette.color8.toULong())
}
