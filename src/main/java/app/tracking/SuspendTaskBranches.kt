// Moved out of SuspendTask.kt, where R8 had merged them with the tracking notification: kinds 3
// (session state) and 10 (floating speed window size), which wait in build/left-out.txt (group 4)
// for their services, while the notification joins the build.
package app.tracking

import android.util.TypedValue
import luo.gpstracker.overlay.SpeedOverlayService
import session.RefreshReason
import session.SessionRepository
import session.SessionState

// Kind 3.
fun emitSessionState(receiver: Any?, value: Any?) {
                val this_ = receiver as SessionRepository
                this_.state = value as SessionState
                // The state is stored before the refresh that reads its id.
                SessionRepository.refresh(this_, value.info.id, RefreshReason.GENERAL)
}

// Kind 10.
fun emitOverlaySize(receiver: Any?, value: Any?) {
                val size = (value as Number).toInt()
                receiver as SpeedOverlayService
                // Unit 1 is dip, so at density 2.0 a size of 48 becomes 96 px.
                val dpToPxSize = TypedValue.applyDimension(1, size.toFloat(), receiver.resources.displayMetrics).toInt()
                receiver.params.width = dpToPxSize;
                receiver.params.height = dpToPxSize
                // The position is clamped again after the size changes, before the layout is
                // applied.
                receiver.params.x = receiver.clampX(receiver.params.x)
                receiver.params.y = receiver.clampY(receiver.params.y)
                receiver.windowManager.updateViewLayout(receiver.container, receiver.params)
}
