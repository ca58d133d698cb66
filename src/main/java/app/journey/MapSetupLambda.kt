package app.journey

import app.maps.view.configureMap
import app.activity.MapType
import com.amap.api.maps.MapView

/** AndroidView update block that re-applies the map configuration. */
class MapSetupLambda(
    val interactive: Boolean,
) : (MapView) -> Unit {
    /**
     * Runs on every AndroidView update. The view's map must be non-null.
     */
    override fun invoke(p1: MapView) =
        configureMap(
            p1.map!!,
            interactive,
            false,
            MapType.NORMAL,
        )
}
