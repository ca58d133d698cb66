package app.journey2

import android.content.Context
import androidx.lifecycle.n0_2
import app.state.l1_2
import app.scheduling.b0_2
import app.scheduling.e0_2
import app.historydetail.TrackInfoData

/**
 * Shared callback holder: kind 0 is the map-loaded action, kind 1 updates a saveable holder.
 */
class MapActions : () -> Unit {
    /**
     * Selects which constructor filled the fields. The casts in invoke must match that
     * constructor's types.
     */
    @JvmField val kind: Int
    @JvmField val scopeOrHolder: Any?
    @JvmField val stateOrSaver: Any?
    @JvmField val trackOrKey: Any?
    @JvmField val readyOrRegistry: Any?
    @JvmField val cameraOrValue: Any?
    @JvmField val contextOrInputs: Any?

    constructor(
        coroutineScope: b0_2,
        isLoaded: l1_2<Boolean>,
        track: TrackInfoData,
        mapReady: l1_2<Boolean>,
        cameraState: te.g_2,
        context: Context,
    ) {
        // showTraffic from MapScreen arrives here as isLoaded.
        kind = 0
        scopeOrHolder = coroutineScope
        stateOrSaver = isLoaded
        trackOrKey = track
        readyOrRegistry = mapReady
        cameraOrValue = cameraState
        contextOrInputs = context
    }

    constructor(
        holder: k1.a_2,
        saver: k1.i_2,
        registry: k1.e_2,
        key: String,
        value: Any?,
        inputs: Array<Any?>,
    ) {
        kind = 1
        scopeOrHolder = holder
        stateOrSaver = saver
        readyOrRegistry = registry
        trackOrKey = key
        cameraOrValue = value
        contextOrInputs = inputs
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val coroutineScope = scopeOrHolder as b0_2
                val isLoaded = stateOrSaver as l1_2<Boolean>
                val track = trackOrKey as TrackInfoData
                val mapReady = readyOrRegistry as l1_2<Boolean>
                val cameraState = cameraOrValue as te.g_2
                val context = contextOrInputs as Context
                // The flag is set before the launch, so it is already true when the launched block
                // starts.
                isLoaded.value = true
                e0_2.A(coroutineScope, null, null, n0_2(track, mapReady, cameraState, context, null, 3), 3)
            }
            else -> {
                // Any kind other than 0 takes this branch.
                val holder = scopeOrHolder as k1.a_2
                val saver = stateOrSaver as k1.i_2
                val registry = readyOrRegistry as k1.e_2
                val key = trackOrKey as String
                val inputs = contextOrInputs as Array<Any?>
                val registryChanged: Boolean
                // The registry is compared by identity, the key by equality.
                if (holder.b !== registry) {
                    holder.b = registry
                    registryChanged = true
                } else {
                    registryChanged = false
                }
                val changed: Boolean
                if (holder.c != key) {
                    holder.c = key
                    changed = true
                } else {
                    changed = registryChanged
                }
                // Saver, value and inputs are always overwritten, even when neither the registry
                // nor the key changed.
                holder.a = saver
                holder.d = cameraOrValue
                holder.e = inputs
                val entry = holder.f
                // Re-register under the new registry or key
                if (entry != null && changed) {
                    (entry as a9.c_2).N()
                    // The old entry is dropped only when the registry or key changed.
                    holder.f = null
                    holder.d()
                }
            }
        }
    }
}
