/*
 * Works on the shared params, window manager and settings of the service, so callers run it inside
 * a coroutine. Variant 0 stays suspended for as long as the level flow keeps emitting, while the
 * other variants finish once their work is done.
 */
package overlay

import android.util.TypedValue
import androidx.datastore.preferences.core.edit
import app.flow.StateMachineLambda
import app.tracking.SuspendTask
import kotlinx.coroutines.flow.first
import luo.gpstracker.overlay.SpeedOverlayService

/**
 * Variant 0 forwards the stored overlay size to a collector, variant 1 applies the current size once,
 * every other variant stores the overlay's position.
 */
internal class OverlayLayoutCoroutine(
    private val service: SpeedOverlayService,
    private val variant: Int,
) {
    suspend fun execute() {
        when (variant) {
            0 -> service.settingsRepository.levelFlow().collect(SuspendTask(service, 10))
            1 -> {
                // Only the first emitted level is read, and it is taken as dp. For example, 56 dp
                // at density 2.0 gives 112 px, which is used for both width and height.
                val sizeDp = service.settingsRepository.levelFlow().first().toFloat()
                val sizePx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    sizeDp,
                    service.resources.displayMetrics,
                ).toInt()
                service.params.width = sizePx
                service.params.height = sizePx
                // The new size can change where the window fits, so the current position goes
                // through clampX and clampY again before the layout update.
                service.params.x = service.clampX(service.params.x)
                service.params.y = service.clampY(service.params.y)
                service.windowManager.updateViewLayout(service.container, service.params)
                service.snapToEdge(false)
            }
            else -> {
                service.settingsRepository.dataStore.edit(StateMachineLambda(service.params.x, null, 3))
                service.settingsRepository.dataStore.edit(StateMachineLambda(service.params.y, null, 4))
            }
        }
    }
}
