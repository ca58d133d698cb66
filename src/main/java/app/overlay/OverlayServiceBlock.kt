package app.overlay

import app.flow.FlowMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import luo.gpstracker.overlay.SpeedOverlayService
import overlay.OverlayLayoutCoroutine

/**
 * Written from its call (ContinuationBlock's floating-window branch): puts the window at its
 * stored position (overlay_speed_position_x/y, read as app/sessions/CoroutineLambda.kt kind 23
 * reads them) and size, then follows the size setting.
 */
class OverlayServiceBlock(val service: SpeedOverlayService, completion: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val data = service.settingsRepository.dataStore.data
        service.params.x = (FlowMapper(data, 27) as Flow<Int>).first()
        service.params.y = (FlowMapper(data, 28) as Flow<Int>).first()
        OverlayLayoutCoroutine(service, 1).execute()
        OverlayLayoutCoroutine(service, 0).execute()
    }
}
