package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch
import luo.gpstracker.overlay.SpeedOverlayService

class OverlayAnimatorListener : AnimatorListenerAdapter {

    // 1: target is a SpeedOverlayService (mode 0, RecyclerView's fast-scroller listener that R8
    // merged in, went: the library holds it)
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

    // A cancel is handled as an end.
    override fun onAnimationCancel(animation: Animator) {
        onAnimationEnd(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        val service = target as SpeedOverlayService
        // The overlay is removed only if this listener was built with pending true.
        if (pending) {
            service.lifecycleScope.launch { service.removeOverlay() }
        }
    }
}
