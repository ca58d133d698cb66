/*
 * Draws the journey detail header as a full-width card whose background is the theme's high
 * surface container colour at 0.7 alpha. Its content is a keyed composable lambda built from the
 * title, description, device name, activity type and three click callbacks. The function follows
 * the Compose restart-group protocol directly. It records which parameters changed, lets the
 * composer skip the body when nothing relevant changed, and registers itself to be re-run with the
 * same arguments when its scope is invalidated.
 */
@file:OptIn(InternalComposeApi::class)

package app.parcel

// Split out of SafeParcelReader.kt (an R8 merge: its other members are the play-services parcel
// reader and library helpers, which stay out of the build), as SettingsNavGraph was: the journey
// detail's card of title, category, description and device.

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import app.compose.screens.SummaryContentLambda
import luo.gpstracker.defaults.types.ActivityType

fun ActivityHeader(title: String, description: String, deviceName: String, activityType: ActivityType, onFirstClick: (() -> Unit)?, onSecondClick: (() -> Unit)?, onThirdClick: (() -> Unit)?, composer: Composer, changed: Int) {
    composer.startRestartGroup(1650091310)
    // Each compared parameter sets one of two flags in its slot: 4, 32, 256 or 2048 when it
    // differs from the last composition, and 2, 16, 128 or 1024 when it is equal. The three
    // callbacks are not compared, and the activity type is compared by its ordinal.
    val dirty: Int = changed or
            (if (composer.changed(title)) 4 else 2) or
            (if (composer.changed(description)) 32 else 16) or
            (if (composer.changed(deviceName)) 256 else 128) or
            (if (composer.changed(activityType.ordinal)) 2048 else 1024)
    // The composer decides from the masked dirty bits whether the body must run. The low bit of
    // changed, which the restart call below sets, forces it to run.
    if (composer.shouldExecute((dirty and 0x92493) != 599186, dirty and 1)) {
        // The lambda receives every argument, so the card's content and clicks come from the same
        // values that the dirty bits were computed from.
        val content = composableLambda(composer, -772584708, true, SummaryContentLambda(title, onFirstClick, activityType, onThirdClick, description, onSecondClick, deviceName, 1))
        val card: @Composable () -> Unit = {
            Card(
                Modifier.fillMaxWidth(1.0f),
                colors = CardDefaults.cardColors(MaterialTheme.colorScheme.surfaceContainerHigh.copy(alpha = 0.7f)),
            ) { content.invoke(this, currentComposer, 0) }
        }
        @Suppress("UNCHECKED_CAST")
        (card as (Composer, Int) -> Unit).invoke(composer, 0)
    } else {
        // When skipped, the composer keeps the previously emitted card as it is.
        composer.skipToGroupEnd()
    }
    val scope: ScopeUpdateScope? = composer.endRestartGroup()
    // A scope is returned only when something read during composition can invalidate it. The
    // registered lambda re-invokes the header with the captured arguments and ors 1 into changed
    // so the re-run is not skipped.
    if (scope != null) {
        scope.updateScope { c, _ -> ActivityHeader(title, description, deviceName, activityType, onFirstClick, onSecondClick, onThirdClick, c, changed or 1) }
    }
}
