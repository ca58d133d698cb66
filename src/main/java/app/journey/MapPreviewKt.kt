package app.journey

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.map.configureMap
import app.map.rememberMapView
import app.activity.MapType
import com.google.android.gms.maps.model.LatLng

@Composable
fun MapPreview(
    modifier: Modifier = Modifier,
    start: LatLng,
    end: LatLng,
    satellite: Boolean,
) {
    val ctx: Context = LocalContext.current

    val mapView = rememberMapView()

    val map = remember {
        // Configured once per remembered view. The map must be non-null.
        val map = mapView.map!!
        configureMap(
            map,
            satellite,
            false,
            MapType.NORMAL,
            188,
        )
        map
    }

    // Keyed only on the map, so the camera fits start and end once. A later change of either does
    // not refit it.
    LaunchedEffect(map) {
        moveToPreviewBounds(ctx, start, end, map)
    }

    // AndroidView hosts the same MapView that the map was taken from.
    val factory = remember(mapView) { MapViewSupplier(mapView, 1) }
    // A new update block when satellite changes makes AndroidView reapply the configuration.
    val update = remember(satellite) { MapSetupLambda(satellite) }

    AndroidView(factory, Modifier.fillMaxSize(), update)
}
