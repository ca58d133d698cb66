package app.permission

import animation.Animatable2
import drawing.DrawSurface
import drawing.StrokeStyle
import functions.UnaryFunction
import app.layout.params.GpsTrackerLayoutParams

/**
 * Two drawing modes: branch 0 draws a progress arc and branch 1 draws one radial tick line.
 */
class ProgressArcDrawer : UnaryFunction {

    private val progressAnimatable: Animatable2?
    private val arcColor: Long
    private val arcThickness: Float
    private val layoutParams: GpsTrackerLayoutParams?
    private val branch: Int

    constructor(params: GpsTrackerLayoutParams, thickness: Float, color: Long) {
        this.branch = 1
        this.layoutParams = params
        this.arcThickness = thickness
        this.arcColor = color
        this.progressAnimatable = null
    }

    constructor(color: Long, animatable: Animatable2, thickness: Float) {
        this.branch = 0
        this.arcColor = color
        this.progressAnimatable = animatable
        this.arcThickness = thickness
        this.layoutParams = null
    }

    override fun invoke(p1: Any): Any {
        val drawScope = p1 as DrawSurface
        if (this.branch == 0) {
            // Progress is scaled to degrees, so 0.25 sweeps 90°. A start of -90° puts the arc's
            // origin at the top, because canvas angle 0 points right and angles grow clockwise.
            val sweep = (this.progressAnimatable!!.currentValue() as Number).toFloat() * 360.0f
            val stroke = StrokeStyle(1, 0, this.arcThickness, 0.0f, 26)
            DrawSurface.drawArc(drawScope, this.arcColor, -90.0f, sweep, false, 0L, 0L, stroke, 880)
        } else {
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
        }
        return Unit
    }
}
