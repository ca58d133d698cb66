/*
 * Reports the end of a camera move to a callback only when a shared flag, raised by a map press,
 * is set.
 */
package app.map.overlay

import com.amap.api.maps.AMap
import com.amap.api.maps.model.CameraPosition
import kotlin.jvm.internal.Ref

/**
 * 仅在按下地图之后的相机移动结束时回调
 */
class CameraChangeForwarder(
    private val flag: Ref.BooleanRef,
    private val onFinishCallback: () -> Unit
) : AMap.OnCameraChangeListener {
    override fun onCameraChange(cameraPosition: CameraPosition) = Unit

    override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
        if (flag.element) {
            // Lowered first, so later moves made by code with no new press stay silent.
            flag.element = false
            onFinishCallback()
        }
    }
}
