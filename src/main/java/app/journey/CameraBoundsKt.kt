/*
 * Fits an AMap camera to a bounds box with dp padding, then scrolls it vertically by half that
 * padding in pixels, either at once or as two animations; a null bounds does nothing.
 */
package app.journey

import android.content.Context
import android.util.TypedValue
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLngBounds
import kotlinx.coroutines.delay

/** Fits the camera to [boundsResult] and then shifts it up by half the padding. */
suspend fun fitBounds(
    boundsResult: LatLngBounds?,
    map: AMap,
    ctx: Context,
    smooth: Boolean,
    paddingDp: Float,
) {
    if (boundsResult != null) {
        // Despite the name, this is the padding in pixels: 10 dp at density 3 gives 30 px and a
        // scroll of -15.
        val pxPerDpi =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                paddingDp,
                ctx.resources.displayMetrics,
            )

        val update =
            CameraUpdateFactory.newLatLngBounds(
                boundsResult,
                pxPerDpi.toInt(),
            )

        if (!smooth) {
            map.moveCamera(update)
            map.moveCamera(CameraUpdateFactory.scrollBy(0f, -pxPerDpi / 2))
        } else {
            map.animateCamera(update)
            // The pause lets the bounds animation run before the half-padding scroll is issued.
            delay(500)
            map.animateCamera(CameraUpdateFactory.scrollBy(0f, -pxPerDpi / 2))
        }
    }
}
