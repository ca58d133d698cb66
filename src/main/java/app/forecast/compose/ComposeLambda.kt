/*
 * Supplies the bodies of composable lambdas as one Function3, where index picks what to draw: a
 * clickable current-weather card for a temperature unit, or a weather panel for a location. The
 * second argument must be the Composer and the third the Int change flags; each body either draws
 * its content through composed or skips to the end of its group.
 */
package app.forecast.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.activity.TemperatureUnit
import com.google.android.gms.maps.model.LatLng

/** Calls a composable from this compiled-form code through a composable lambda (see the GUIDE). */
@Suppress("UNCHECKED_CAST")
private fun <T> composed(composer: Composer, block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(composer, 0)

/**
 * Lambda bodies used by compose screens. [index] selects the body,
 * [captured] holds the value it closes over.
 */
@OptIn(InternalComposeApi::class)
class ComposeLambda(
    val captured: Any?,
    val index: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (index) {
            0 -> {
                val unit = captured as TemperatureUnit
                val composer = second as Composer
                val flags = third as Int
                // The body runs unless the flags masked with 0x11 equal exactly 16; for example,
                // flags 16 may skip, while flags 17 or 0 always run.
                if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
                    val shape = composed(composer) { MaterialTheme.shapes.medium }
                    val color = composed(composer) { MaterialTheme.colorScheme.surfaceContainerHigh }
                    val modifier = Modifier.background(color, shape).clip(shape)
                    // On first composition the slot holds Composer.Empty, so the shared
                    // EmptyCallback is stored; later recompositions read back the same instance.
                    var onClick = composer.rememberedValue()
                    if (onClick === Composer.Empty) {
                        onClick = EmptyCallback.INSTANCE
                        composer.updateRememberedValue(onClick)
                    }
                    // The card is the current conditions (ActionSection is CurrentWeather).
                    composed(composer) {
                        CurrentWeather(modifier.clickable(onClick = onClick as () -> Unit), unit)
                    }
                } else {
                    // Skipping keeps the slot table aligned with the previous composition when
                    // nothing is redrawn.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val latLng = captured as LatLng
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
                    composed(composer) {
                    val insets = WindowInsets.systemBars
                    val padding = insets.add(WindowInsets(16.dp)).asPaddingValues()
                    val modifier = Modifier.padding(padding)
                    // The two paddings add up, so each side gets twice the system-bar inset plus
                    // 48dp; a 24dp status bar gives a top padding of 24+16+24+32 = 96dp.
                    val insets2 = WindowInsets.systemBars
                    WeatherPanel(
                        latLng,
                        modifier.padding(insets2.add(WindowInsets(32.dp)).asPaddingValues()),
                    )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
        // Any other index draws nothing and returns Unit.
        return Unit
    }
}
