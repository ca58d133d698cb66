/*
 * Bridges the Google Maps and AMap LatLng types with one stateless static helper: the raw degrees
 * go in, and AMap's converter shifts them.
 */
package geo

import android.content.Context
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.LatLng

object CoordinateUtils {
    /** Converts a GPS (WGS-84) Google coordinate into an AMap coordinate. */
    @JvmStatic
    fun toAmapLatLng(latLng: com.google.android.gms.maps.model.LatLng, context: Context): LatLng {
        val converter = CoordinateConverter(context)
        converter.from(CoordinateConverter.CoordType.GPS)
        converter.coord(LatLng(latLng.latitude, latLng.longitude))
        val destLatLng = converter.convert()
        // Copies the converted degrees into a fresh LatLng instead of returning the converter's
        // result directly.
        return LatLng(destLatLng.latitude, destLatLng.longitude)
    }
}
