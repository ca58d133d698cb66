/*
 * Holds the arguments of the map-loaded action in generic fields and, when invoked, marks the map
 * as loaded and then launches n0_2 on the given coroutine scope. MapScreen passes its showTraffic
 * state as isLoaded, so invoking this reveals the map overlay there.
 */
package app.journey2

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.n0_2
import app.historydetail.TrackInfoData
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shared callback holder: kind 0 is the map-loaded action, kind 1 updates a saveable holder (a copy of
 * runtime-saveable's, split off into MapActionsLibrary.kt: the served library holds it).
 */
class MapActions : () -> Unit {
    /**
     * Picks the branch in invoke. The only constructor sets 0, so for any other value invoke does
     * nothing.
     */
    @JvmField val kind: Int
    /**
     * The fields are typed Any? and cast back in invoke, so the casts there depend on each field
     * being filled from the matching constructor argument.
     */
    @JvmField val scopeOrHolder: Any?
    @JvmField val stateOrSaver: Any?
    @JvmField val trackOrKey: Any?
    @JvmField val readyOrRegistry: Any?
    @JvmField val cameraOrValue: Any?
    @JvmField val contextOrInputs: Any?

    constructor(
        coroutineScope: CoroutineScope,
        isLoaded: MutableState<Boolean>,
        track: TrackInfoData,
        mapReady: MutableState<LatLngBounds?>,
        cameraState: CameraPositionState,
        context: Context,
    ) {
        kind = 0
        scopeOrHolder = coroutineScope
        stateOrSaver = isLoaded
        trackOrKey = track
        readyOrRegistry = mapReady
        cameraOrValue = cameraState
        contextOrInputs = context
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val coroutineScope = scopeOrHolder as CoroutineScope
                val isLoaded = stateOrSaver as MutableState<Boolean>
                val track = trackOrKey as TrackInfoData
                val mapReady = readyOrRegistry as MutableState<LatLngBounds?>
                val cameraState = cameraOrValue as CameraPositionState
                val context = contextOrInputs as Context
                // Set synchronously before the launch, so observers of the flag see the map as
                // loaded even before the coroutine starts.
                isLoaded.value = true
                // launch returns at once; n0_2 is built with null and 3 as its last two arguments
                // and invoked inside the coroutine.
                coroutineScope.launch { n0_2(track, mapReady, cameraState, context, null, 3).invoke(Unit) }
            }
        }
    }
}
