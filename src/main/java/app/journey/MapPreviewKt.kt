/*
 * Shows a small AMap preview for a start and end point. The map is configured once, and an effect
 * keyed on the remembered map runs once to mark both points and fit the camera. AndroidView hosts
 * the already remembered MapView through MapViewSupplier, while MapSetupLambda reapplies the
 * configuration on each update.
 */
@file:JvmName("MapPreviewKt")

package app.journey

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.maps.view.configureMap
import app.maps.view.rememberMapView
import app.activity.MapType
import com.amap.api.maps.AMap
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope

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
        val map = mapView.map!!
        configureMap(
            map,
            satellite,
            false,
            MapType.NORMAL,
        )
        map
    }

    LaunchedEffect(map) {
        moveToPreviewBounds(ctx, start, end, map)
    }

    val factory = remember(mapView) { MapViewSupplier(mapView, 1) }
    // Rebuilt when satellite changes, so the new flag reaches configureMap on the next update
    // pass; satellite fills the same argument slot in both calls.
    val update = remember(satellite) { MapSetupLambda(satellite) }

    AndroidView(factory, modifier.fillMaxSize(), update)
}

/** Marks [start] and [end] and fits the camera to both; its body is the first commit's compiled effect [FitBoundsCoroutine]. */
@Suppress("UNCHECKED_CAST")
private suspend fun CoroutineScope.moveToPreviewBounds(context: Context, start: LatLng, end: LatLng, map: AMap) {
    val body = FitBoundsCoroutine(context, start, end, map, null) as suspend CoroutineScope.() -> Unit
    body()
}
