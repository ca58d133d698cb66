package app.permission

import drawing.DrawSurface
import functions.UnaryFunction
import app.layout.params.GpsTrackerLayoutParams

/**
 * Split off from ProgressArcDrawer (branch 1 of the merged drawer): one radial tick line of a
 * GPS tracker dial. Waits in group 4: GpsTrackerLayoutParams has no startRadius, endRadius or
 * lineWidth.
 */
class ProgressArcDrawerTick : UnaryFunction {

    private val arcColor: Long
    private val arcThickness: Float
    private val layoutParams: GpsTrackerLayoutParams?

    constructor(params: GpsTrackerLayoutParams, thickness: Float, color: Long) {
        this.layoutParams = params
        this.arcThickness = thickness
        this.arcColor = color
    }

    override fun invoke(p1: Any): Any {
        val drawScope = p1 as DrawSurface
        // In this branch arcThickness holds the tick angle in degrees.
        val params = this.layoutParams!!
        // size() packs width as Float bits in the high 32 bits and height in the low 32.
        // Halving each gives the centre.
        val centerX = Float.fromBits((drawScope.size() shr 32).toInt()) / 2.0f
        val centerY = Float.fromBits((drawScope.size() and 0xFFFFFFFFL).toInt()) / 2.0f
        val angle = this.arcThickness.toDouble()
        // The tick runs from startRadius to endRadius along angle. At 0° it starts at (centerX
        // + startRadius, centerY); 90° points down because y grows downward.
        val startOuterX = params.startRadius * Math.cos(Math.toRadians(angle)).toFloat() + centerX
        val startOuterY = params.startRadius * Math.sin(Math.toRadians(angle)).toFloat() + centerY
        val endOuterX = Math.cos(Math.toRadians(angle)).toFloat() * params.endRadius + centerX
        val endOuterY = params.endRadius * Math.sin(Math.toRadians(angle)).toFloat() + centerY
        DrawSurface.drawLine(
            drawScope,
            this.arcColor,
            (startOuterX.toRawBits().toLong() shl 32) or (startOuterY.toRawBits().toLong() and 0xFFFFFFFFL),
            (endOuterX.toRawBits().toLong() shl 32) or (endOuterY.toRawBits().toLong() and 0xFFFFFFFFL),
            params.lineWidth,
            1,
            480
        )
        return Unit
    }
}
