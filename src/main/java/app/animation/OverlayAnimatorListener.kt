package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch
import luo.gpstracker.overlay.SpeedOverlayService

class OverlayAnimatorListener : AnimatorListenerAdapter {

    // 0: target is an OverlayAnimationTarget, 1: target is a SpeedOverlayService
    @JvmField
    val mode: Int

    @JvmField
    val target: Any

    @JvmField
    var pending: Boolean

    constructor(pending: Boolean, service: SpeedOverlayService) : super() {
        mode = 1
        this.pending = pending
        target = service
    }

    constructor(target: OverlayAnimationTarget) : super() {
        mode = 0
        this.target = target
        pending = false
    }

    /**
     * Android calls onAnimationEnd right after a cancel. In mode 0 the pending flag makes that one
     * end call a no-op. Mode 1 handles a cancel as an end.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (mode) {
            0 -> pending = true
            else -> onAnimationEnd(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                val target = target as OverlayAnimationTarget
                if (pending) {
                    pending = false
                } else {
                    // A final value of 0 sets state 0 and reports visibility 0. Any other value
                    // sets state 2 and redraws.
                    if (target.animator.animatedValue as Float == 0F) {
                        target.state = 0
                        target.onVisibilityChange(0)
                    } else {
                        target.state = 2
                        target.view.invalidate()
                    }
                }
            }
            else -> {
                val service = target as SpeedOverlayService
                // The overlay is removed only if this listener was built with pending true.
                if (pending) {
                    service.lifecycleScope.launch { service.removeOverlay() }
                }
            }
        }
    }
}
