package app.ui.common

import app.activity.MapType
import com.amap.api.maps.AMap

object ComposeHelpers {
    /** AMap's map type for the map type setting: satellite for SATELLITE and HYBRID, else the standard map, at night when dark. */
    @JvmStatic
    fun getMapType(isDark: Boolean, mapType: MapType): Int = when (mapType) {
        MapType.SATELLITE, MapType.HYBRID -> AMap.MAP_TYPE_SATELLITE
        MapType.NORMAL, MapType.TERRAIN -> if (isDark) AMap.MAP_TYPE_NIGHT else AMap.MAP_TYPE_NORMAL
    }
}
