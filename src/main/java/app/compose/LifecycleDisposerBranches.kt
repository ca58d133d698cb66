// LifecycleDisposer's cleanups other than the floating window's (kind 3), split off so that one
// could join the build; they wait (group 4) for their classes.
package app.compose

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.animation.AnimatedContentTransitionScopeImpl
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.dashboard.DashboardTask
import app.dashboard.DashboardViewModel
import app.map2.MarkerItem
import app.map2.MarkerSet
import app.permission.ResumeStateObserver
import app.sessions.LifecycleObserverHolder
import com.amap.api.maps.MapView
import kotlinx.coroutines.launch
import luo.gpstracker.overlay.SpeedOverlayService

/**
 * The arguments are reordered into owner, action and observer with kind 7, which no branch of
 * otherKinds tests, so disposal reaches the final steps: the action runs first, and only then is
 * the observer removed.
 */
fun LifecycleDisposer(action: () -> Any?, owner: LifecycleOwner, observer: LifecycleObserverHolder) = LifecycleDisposer(owner, action, observer, 7)

internal fun LifecycleDisposer.otherKinds() {
        // Kind 0 removes the observer and then calls the function that the MutableState holds at
        // dispose time, so a write to that state before disposal changes what runs.
        if (kind == 0) {
            (first as LifecycleOwner).lifecycle.removeObserver(second as LifecycleObserverAdapter)
            ((third as MutableState<*>).value as () -> Any?).invoke()
            Log.d("OnLifecycleEvent", "onDispose -> onPause: ${"onDispose->onPause"}")
            return
        }
        if (kind == 1) {
            val holder = first as SaveableStateHolderImpl
            val key = second as Any
            // The key's registry is removed whatever it is, but state is saved only when the
            // removed entry is this same registry; if another registry has taken the key since,
            // nothing is written.
            val removed = holder.registries.remove(key)
            val registry = third as SaveableStateRegistry
            if (removed === registry) {
                val savedStates = holder.savedStates
                val map = registry.performSave()
                // An empty save drops the key instead of storing an empty map, so savedStates
                // keeps only keys that have state.
                if (map.isEmpty()) {
                    savedStates.remove(key)
                    return
                } else {
                    savedStates.put(key, map)
                    return
                }
            } else {
                return
            }
        }
        if (kind == 2) {
            val markerSet = first as MarkerSet
            val item = second as MarkerItem
            markerSet.state.markComplete(item)
            (third as SnapshotStateList<Any?>).remove(item)
            return
        }
        // The observer is removed before the MapView is destroyed, so it gets no lifecycle event
        // after onDestroy.
        if (kind == 4) {
            (first as LifecycleOwner).lifecycle.removeObserver(second as LifecycleObserverHolder)
            (third as MapView).onDestroy()
            return
        }
        if (kind == 5) {
            val visible = first as SnapshotStateList<Any?>
            val key = second
            visible.remove(key)
            (third as AnimatedContentTransitionScopeImpl<Any?>).targetSizeMap.remove(key)
            return
        }
        // Kind 6 stops observing and then launches DashboardTask, built with the view model, null
        // and 1, in viewModelScope, so the task is tied to the view model rather than to this
        // composition.
        if (kind == 6) {
            (first as LifecycleOwner).lifecycle.removeObserver(second as LifecycleObserverHolder)
            val viewModel = third as DashboardViewModel
            viewModel.viewModelScope.launch(block = DashboardTask(viewModel, null, 1))
            return
        }
        (second as () -> Any?).invoke()
        (first as LifecycleOwner).lifecycle.removeObserver(third as LifecycleObserverHolder)
        return
}
