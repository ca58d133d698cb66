// Stand-in: PaintProvider is compose-ui's Color; Java cannot call Color's constructor or read its packed value, so it boxes and unboxes a packed colour here.
@file:JvmName("PaintProvider")
package app.graphics

import androidx.compose.ui.graphics.Color

fun box(value: Long): Any = Color(value.toULong())

/** A boxed colour's packed value, for the Java lambdas that hand a colour state on as a Long. */
fun unbox(color: Any?): Long = (color as Color).value.toLong()
