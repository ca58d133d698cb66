package app.layout.params

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// The EV gauge drawers' names for the twin layout: each side is six segments of tickSpacing
// degrees inside its square, the right one from endAngle (-27) clockwise to startAngle (27), the
// left one from angleB (207) counterclockwise to angleA (153); a short cap closes each end.
// Points are packed as x in the high 32 bits and y in the low 32 bits.
val EvSpeedometerLayoutParams.rightBounds: Rect get() = rightRect
val EvSpeedometerLayoutParams.leftBounds: Rect get() = leftRect
val EvSpeedometerLayoutParams.rightStartAngle: Float get() = endAngle
val EvSpeedometerLayoutParams.leftStartAngle: Float get() = angleB
val EvSpeedometerLayoutParams.rightCapAngle: Float get() = startAngle
val EvSpeedometerLayoutParams.leftCapAngle: Float get() = angleA
val EvSpeedometerLayoutParams.segmentSweep: Float get() = tickSpacing
val EvSpeedometerLayoutParams.capSweep: Float get() = 0.25f * tickSpacing
val EvSpeedometerLayoutParams.segmentWidth: Float get() = ringWidth
val EvSpeedometerLayoutParams.trackWidth: Float get() = ringWidth
val EvSpeedometerLayoutParams.segmentInset: Float get() = unit
val EvSpeedometerLayoutParams.cornerRadius: Float get() = 0.5f * unit
val EvSpeedometerLayoutParams.glowWidth: Float get() = 2f * ringWidth
val EvSpeedometerLayoutParams.glowInset: Float get() = unit
val EvSpeedometerLayoutParams.lineWidth: Float get() = markerInset
val EvSpeedometerLayoutParams.lineLength: Float get() = labelRadius
val EvSpeedometerLayoutParams.gridLineWidth: Float get() = lineWidth
val EvSpeedometerLayoutParams.gridLineLength: Float get() = lineLength
val EvSpeedometerLayoutParams.textSize: Float get() = iconSize
// The range labels stand level with the needle's ends, at the tick offsets either side of the
// middle; the unit stands right of the middle, level with the squares' centres.
val EvSpeedometerLayoutParams.leftMaxLabelPosition: Long get() = pack(minTickX, Float.fromBits(packedNeedleEnd.toInt()))
val EvSpeedometerLayoutParams.leftZeroLabelPosition: Long get() = pack(minTickX, Float.fromBits(packedNeedleStart.toInt()))
val EvSpeedometerLayoutParams.rightMaxLabelPosition: Long get() = pack(maxTickX, Float.fromBits(packedNeedleEnd.toInt()))
val EvSpeedometerLayoutParams.rightZeroLabelPosition: Long get() = pack(maxTickX, Float.fromBits(packedNeedleStart.toInt()))
val EvSpeedometerLayoutParams.unitLabelPosition: Long get() = pack(maxTickLabelX, rightRect.center.y)

private fun pack(x: Float, y: Float) = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

// The static scale's arcs and gradients (AppHelpers.SpeedometerLayout), written from that call:
// each side's segments show dimmed (unlit) through a mask across its square, the glow fades in towards the top
// and the inner line is brightest at its middle.
val EvSpeedometerLayoutParams.primaryArc: Rect get() = rightRect
val EvSpeedometerLayoutParams.secondaryArc: Rect get() = leftRect
val EvSpeedometerLayoutParams.fadeGradientStart: Offset get() = Offset(0f, rightRect.bottom)
val EvSpeedometerLayoutParams.fadeGradientEnd: Offset get() = Offset(0f, rightRect.top)
val EvSpeedometerLayoutParams.shadeGradientStart: Offset get() = Offset(0f, rightRect.top)
val EvSpeedometerLayoutParams.shadeGradientEnd: Offset get() = Offset(0f, rightRect.bottom)

/** A side's unlit mask: 10 % at the edge that [angle] points from (180: the left edge), 30 % at the other. */
fun sideMask(bounds: Rect, angle: Float): Brush {
    val fromLeft = angle == 180f
    val start = Offset(if (fromLeft) bounds.left else bounds.right, bounds.center.y)
    val end = Offset(if (fromLeft) bounds.right else bounds.left, bounds.center.y)
    return Brush.linearGradient(listOf(Color.Black.copy(alpha = 0.1f), Color.Black.copy(alpha = 0.3f)), start, end)
}

// TrackerComposables.Speedometer's names (the EV altitude/temperature layout's background): its
// number's size (the layout's speedTextSize), the digits' size it centres by, and the digits' offset
// from the middle (labelGap).
val EvSpeedometerLayoutParams.speedTextSizePx: Float get() = speedTextSize
val EvSpeedometerLayoutParams.digitTextSizePx: Float get() = digitTextSize
val EvSpeedometerLayoutParams.digitCenterOffsetPx: Float get() = labelGap
