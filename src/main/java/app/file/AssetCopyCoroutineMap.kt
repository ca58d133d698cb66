// Moved out of AssetCopyCoroutine.kt, where it stood beside the asset copy that the first-launch
// import uses: AMap's traffic and map type, which waits in build/left-out.txt (group 4) for the
// live map job (AMap's map SDK and ComposeHelpers.getMapType, which is in no file).
package app.file

import app.activity.MapType
import app.state.MutableStateHolder
import app.ui.common.ComposeHelpers
import com.amap.api.maps.AMap

/**
 * 应用地图状态到AMap实例
 * @param map AMap实例
 * @param traffic 交通图层启用状态
 * @param mapType 地图类型
 */
fun applyMapState(
    map: AMap,
    size: Boolean,
    traffic: MutableStateHolder<Boolean>,
    mapType: MutableStateHolder<MapType>
) {
    // Both settings are read once from the holders, so later changes need another call.
    map.isTrafficEnabled = traffic.value
    map.mapType = ComposeHelpers.getMapType(size, mapType.value)
}
