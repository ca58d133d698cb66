@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

// LambdaDispatch's kind 21, split off so it could join the build:
// the floating speed window's content, in its compiled form with its names pointed at the real
// Compose API.
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.activity.SpeedUnit
import app.flow.FlowMapper
import app.flow.RxStream
import app.speedometer.ui.UiHelpers
import app.util.UnitConverter
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow
import luo.gpstracker.overlay.SpeedOverlayService

/** Calls a composable from this compiled-form code through a composable lambda (see the GUIDE). */
@Suppress("UNCHECKED_CAST")
private fun <T> composed(composer: Composer, block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(composer, 0)

@Suppress("UNCHECKED_CAST")
fun speedOverlayContent(service: SpeedOverlayService, composer: Composer, changed: Int) {
                if (composer.shouldExecute(changed and 0b11 != 0b10, changed and 0b1)) {
                    // The speed of the last fix, kept in km/h
                    val trackData = composed(composer) { service.trackDataManager.snapshot.collectAsState() }
                    val speedUnit = composed(composer) {
                        (RxStream(service.settingsRepository.dataStore.data, 6) as Flow<SpeedUnit>).collectAsState(SpeedUnit.KMH)
                    }
                    val textColor = composed(composer) {
                        (FlowMapper(service.settingsRepository.dataStore.data, 25) as Flow<Int>).collectAsState(Color.Cyan.toArgb())
                    }
                    // Defaults of 100 and 255 apply until the settings flow emits a value.
                    val overlaySize = composed(composer) { service.settingsRepository.levelFlow().collectAsState(100) }
                    val overlayAlpha = composed(composer) {
                        (FlowMapper(service.settingsRepository.dataStore.data, 24) as Flow<Int>).collectAsState(255)
                    }
                    composed(composer) {
                        UiHelpers.speedViewGps(
                            Modifier.alpha(overlayAlpha.value / 255.0f),
                            overlaySize.value,
                            UnitConverter.convertSpeed(trackData.value.speed.toFloat(), speedUnit.value).roundToInt(),
                            speedUnit.value.label,
                            Color(textColor.value),
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
}
