package app.maps.support

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.IntSize
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

object MapSupport {
    /** The point at [angle] degrees on a circle of [radius] around [center]. */
    fun pointOnCircle(radius: Float, angle: Float, center: Offset): Offset {
        val rad = Math.toRadians(angle.toDouble())
        return Offset(center.x + radius * cos(rad).toFloat(), center.y + radius * sin(rad).toFloat())
    }

    /** Joins [from] to [to] with a half circle that bulges the way a [clockwise] arc runs. */
    fun connectArcEnds(path: Path, from: Offset, to: Offset, clockwise: Boolean) {
        val mid = Offset((from.x + to.x) / 2f, (from.y + to.y) / 2f)
        val r = hypot(from.x - mid.x, from.y - mid.y)
        val start = Math.toDegrees(atan2((from.y - mid.y).toDouble(), (from.x - mid.x).toDouble())).toFloat()
        path.arcTo(Rect(mid, r), start, if (clockwise) 180f else -180f, false)
    }

    private val icons = HashMap<Int, Pair<BitmapDescriptor, IntSize>>()

    /**
     * Written from its callers (the journey maps' markers): the AMap icon of the image [resId] and
     * its size in px, made once per image.
     */
    @JvmStatic
    fun getCachedIcon(context: Context, resId: Int): Pair<BitmapDescriptor, IntSize> = icons.getOrPut(resId) {
        val bitmap = BitmapFactory.decodeResource(context.resources, resId)
        BitmapDescriptorFactory.fromBitmap(bitmap) to IntSize(bitmap.width, bitmap.height)
    }
}
