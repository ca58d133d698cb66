// Moved out of TrackBackupSaver.kt, where R8 had merged them: map-camera and navigation code that
// waits in build/left-out.txt (group 4) for its screens, while the saver joins the build.
package app.file

import app.editor.CameraSyncEffect
import app.source.TrackSource
import app.state.j3_2
import app.state.l1_2
import app.state.s1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.map2.d_2
import app.map2.u_2
import p5.i_2
import r.b0_2

/**
 * Launches two CameraSyncEffect jobs on scope and returns without waiting for them. The second job
 * gets onCameraZoom and the two states in the opposite order.
 */
suspend fun TrackBackupSaver.syncCameraEffects(
    scope: CoroutineScope,
    trackSource: TrackSource,
    onAutoCenter: () -> Unit,
    positionState: s1_2,
    markerState: l1_2,
    onCameraZoom: () -> Unit
) {
    scope.launch(block = CameraSyncEffect(trackSource, onAutoCenter, positionState, markerState, null))
    scope.launch(block = CameraSyncEffect(trackSource, onCameraZoom, markerState, positionState, null))
}

suspend fun TrackBackupSaver.pruneMarkers(
    stateHolder: u.s1_2,
    mapState: u_2,
    markerItem: d_2,
    keyedValues: b0_2,
    itemsState: j3_2,
    markerCollection: i_2
) {
    val current = stateHolder.a.n()
    val target = stateHolder.d
    if (current == target.value &&
        (mapState.b.f.i() == null || target.value == markerItem)
    ) {
        val items = itemsState.value as List<d_2>
        for (item in items) {
            markerCollection.b().c(item)
        }
        // Walk the map's metadata in groups of eight slots and drop every
        // entry whose key differs from the current item's key.
        val metadata = keyedValues.a
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var group = 0
            while (true) {
                var slot = metadata[group]
                // A group is skipped when every one of its bytes has the high bit set and the
                // lowest bit clear, as 128 and 254 do. Otherwise its bytes are scanned.
                if ((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // Worked example: before lastIndex, (group - lastIndex) is negative, its inv
                    // is non-negative, and ushr 31 gives 0, so 8 slots are scanned. At group ==
                    // lastIndex, inv gives -1 and ushr 31 gives 1, so only 7 slots are scanned.
                    val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                    for (offset in 0 until slotCount) {
                        // A byte below 128 marks a live entry. Each step reads the low byte, then
                        // shifts slot right by 8.
                        if ((slot and 0xFFL) < 128L) {
                            val index = (group shl 3) + offset
                            val key = keyedValues.b[index]
                            if (key as String? != (target.value as d_2).f) {
                                keyedValues.e--
                                val currentMetadata = keyedValues.a
                                val capacity = keyedValues.d
                                val word = index shr 3
                                val shift = (index and 7) shl 3
                                // Replaces the slot's byte with 254. For example, index 11 gives
                                // word 1 and shift 24, so only bits 24 to 31 of word 1 change.
                                val updated = currentMetadata[word] and (255L shl shift).inv() or (254L shl shift)
                                currentMetadata[word] = updated
                                // The same updated word is also stored at a second position
                                // computed from capacity, so both copies of this byte agree.
                                currentMetadata[((index - 7) and capacity) + (capacity and 7) shr 3] = updated
                                keyedValues.b[index] = null
                            }
                        }
                        slot = slot shr 8
                    }
                    if (slotCount != 8) {
                        return
                    }
                }
                // This stop covers the case where the last group was skipped by the mask test
                // above.
                if (group == lastIndex) {
                    return
                }
                group++
            }
        }
    }
}
