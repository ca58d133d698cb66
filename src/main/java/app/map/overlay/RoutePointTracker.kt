/*
 * Keeps a flow of map-coordinate route points in step with a growing GPS list, converting only
 * points added since the last call. A count of converted input points marks where the next call
 * resumes.
 */
package app.map.overlay

import android.content.Context
import com.amap.api.maps.CoordinateConverter
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 将新增的 WGS84 轨迹点增量转换为高德坐标
 */
class RoutePointTracker(context: Context) {
    /**
     * One converter set to GPS input is reused; each point is fed in with coord and read back with
     * convert.
     */
    private val converter: CoordinateConverter = CoordinateConverter(context).apply {
        from(CoordinateConverter.CoordType.GPS)
    }

    val routePoints = MutableStateFlow(emptyList<com.amap.api.maps.model.LatLng>())
    val routePointsCopy: StateFlow<List<com.amap.api.maps.model.LatLng>> = routePoints

    private var convertedCount: Int = 0

    fun appendRoutePoints(wgsLatLngs: List<LatLng>) {
        // 轨迹变短说明已重新开始，清空后重新转换
        if (wgsLatLngs.size < convertedCount) {
            convertedCount = 0
            routePoints.value = emptyList()
        }

        // With the same size as last time, nothing changes, even if the points differ.
        if (wgsLatLngs.size > convertedCount) {
            // E.g. a count of 3 and 5 input points: indices 3 and 4 are converted and appended,
            // and the count becomes 5.
            val converted = wgsLatLngs.subList(convertedCount, wgsLatLngs.size).map { latLng ->
                converter.coord(com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude))
                converter.convert()
            }
            routePoints.value = routePoints.value + converted
            convertedCount = wgsLatLngs.size
        }
    }
}
