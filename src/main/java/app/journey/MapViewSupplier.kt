package app.journey

import android.content.Context
import com.amap.api.maps.MapView

/** AndroidView factory that always hands out the same, already created [view]. */
class MapViewSupplier(val view: MapView, val tag: Int) : (Context) -> MapView {
    /**
     * Ignores the context and returns the one view, so it is never recreated.
     */
    override fun invoke(context: Context): MapView = view
}
