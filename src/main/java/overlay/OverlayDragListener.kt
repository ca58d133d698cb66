/*
 * Lets the user drag the floating overlay window, and treats a short, nearly still touch as a
 * click. On down it stores the window position, raw pointer position and time in fields on the
 * service. Each move adds the pointer's travel to that saved position, clamps it through the
 * service and pushes the layout. On up it either clicks the view or has the service snap the
 * window to an edge with animation.
 */
package overlay

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import luo.gpstracker.overlay.SpeedOverlayService
import kotlin.math.abs

internal class OverlayDragListener(
    private val service: SpeedOverlayService,
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                service.touchDownTime = System.currentTimeMillis()
                service.touchOffsetX = service.params.x
                service.touchOffsetY = service.params.y
                service.touchRawX = event.rawX
                service.touchRawY = event.rawY
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // Each move measures from the down position rather than the last move, so
                // truncation never accumulates. For example, window x 100 with the pointer going
                // from 300 to 342 gives 142.
                val nx = service.touchOffsetX + (event.rawX - service.touchRawX).toInt()
                val ny = service.touchOffsetY + (event.rawY - service.touchRawY).toInt()
                service.params.x = service.clampX(nx)
                service.params.y = service.clampY(ny)
                service.windowManager.updateViewLayout(service.container, service.params)
                return true
            }

            MotionEvent.ACTION_UP -> {
                val dx = abs(event.rawX - service.touchRawX)
                val dy = abs(event.rawY - service.touchRawY)
                val touchSlop = ViewConfiguration.get(v.context).scaledTouchSlop
                val tap = System.currentTimeMillis() - service.touchDownTime < ViewConfiguration.getLongPressTimeout()
                // A click needs travel under the touch slop on both axes and release before the
                // long-press timeout. Anything else counts as a drag and ends in an animated edge
                // snap.
                if (dx < touchSlop && dy < touchSlop && tap) {
                    v.performClick()
                } else {
                    service.snapToEdge(animate = true)
                }
                return true
            }
        }
        return false
    }
}
