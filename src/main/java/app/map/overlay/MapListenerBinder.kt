/*
 * Wires a touch forwarder and a camera forwarder to one shared flag, so onFinish fires only after
 * a press.
 */
package app.map.overlay

import com.amap.api.maps.AMap
import kotlin.jvm.internal.Ref

/**
 * 用户按下地图时回调 onTouch，随后的相机移动结束时回调 onFinish
 */
fun AMap.setUserCameraListeners(onTouch: () -> Unit, onFinish: () -> Unit) {
    val flag = Ref.BooleanRef()
    setOnMapTouchListener(MapTouchForwarder(flag, onTouch))
    setOnCameraChangeListener(CameraChangeForwarder(flag, onFinish))
}
