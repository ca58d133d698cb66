/*
 * Moves the overlay window in a straight line while a ValueAnimator runs, pushing each frame's
 * position to the window manager.
 */
package overlay

import android.animation.ValueAnimator
import luo.gpstracker.overlay.SpeedOverlayService

internal class OverlayMoveAnimator(
    private val service: SpeedOverlayService,
    private val startX: Int,
    private val endX: Int,
    private val startY: Int,
    private val endY: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(anim: ValueAnimator) {
        val f = anim.animatedFraction
        service.params.apply {
            // Blends linearly by the fraction: start 0, end 200 and fraction 0.25 give 50, and
            // toInt truncates toward zero.
            x = (startX + (endX - startX) * f).toInt()
            y = (startY + (endY - startY) * f).toInt()
            service.windowManager.updateViewLayout(service.container, this)
        }
    }
}
