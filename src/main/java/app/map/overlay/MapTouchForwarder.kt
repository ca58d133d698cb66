/*
 * On a touch whose action is 0 (ACTION_DOWN, a gesture's first press), raises the shared flag and
 * calls back, arming the camera forwarder's next finish report.
 */
package app.map.overlay

import android.view.MotionEvent
import com.amap.api.maps.AMap
import kotlin.jvm.internal.Ref

/**
 * 按下地图时记录标记并回调
 */
class MapTouchForwarder(
    private val flag: Ref.BooleanRef,
    private val onTouchCallback: () -> Unit
) : AMap.OnMapTouchListener {
    override fun onTouch(motionEvent: MotionEvent) {
        if (motionEvent.action == 0) {
            flag.element = true
            onTouchCallback()
        }
    }
}
