// Stand-in: PaintProvider is compose-ui's Color; Java cannot call Color's constructor, so it boxes a packed colour here.
@file:JvmName("PaintProvider")
package app.graphics

import androidx.compose.ui.graphics.Color

fun box(value: Long): Any = Color(value.toULong())
