/*
 * The map's base-layer setting, with four kinds; its companion turns each one into the
 * maps-compose map type of the same name.
 */
package app.activity

enum class MapType {
    NORMAL,
    SATELLITE,
    TERRAIN,
    HYBRID;

    companion object {
        // maps-compose's map type of each setting.
        @JvmStatic
        fun toGoogleMapType(mapType: MapType): com.google.maps.android.compose.MapType = when (mapType) {
            NORMAL -> com.google.maps.android.compose.MapType.NORMAL
            SATELLITE -> com.google.maps.android.compose.MapType.SATELLITE
            TERRAIN -> com.google.maps.android.compose.MapType.TERRAIN
            HYBRID -> com.google.maps.android.compose.MapType.HYBRID
        }
    }
}
