package pointer

import androidx.compose.ui.geometry.Offset

/** A gauge's needle (written from its call in app/input/UiHelpers.kt): where it turns, how wide, where it points. */
class Pointer(val offset: Offset, val width: Float, val angle: Float)

/** [offset] is the packed offset of the needle's pivot from the dial's centre (0: the centre). */
fun createPointer(offset: Long, width: Int, angle: Float): Pointer =
    Pointer(Offset(Float.fromBits((offset shr 32).toInt()), Float.fromBits(offset.toInt())), width.toFloat(), angle)
