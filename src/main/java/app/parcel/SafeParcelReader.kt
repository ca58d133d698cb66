@file:OptIn(InternalComposeApi::class)

package app.parcel

// An R8 merge: MetricRow, the journey detail's card of figures, builds here. ActivityHeader and
// SettingsNavGraph were split out into their own files; the library members (play-services' parcel
// reader and other library helpers, which nothing in the app calls) into SafeParcelReaderLibrary.kt.

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.ui.Modifier
import app.historydetail.TrackInfoCard

object SafeParcelReader {
    @JvmStatic
    fun MetricRow(first: Long, second: Long, third: Long, firstText: String, secondText: String, thirdText: String, composer: Composer, changed: Int) {
        composer.startRestartGroup(-1712090467)
        val dirty: Int = changed or
                (if (composer.changed(first)) 4 else 2) or
                (if (composer.changed(second)) 32 else 16) or
                (if (composer.changed(third)) 256 else 128) or
                (if (composer.changed(firstText)) 2048 else 1024) or
                (if (composer.changed(secondText)) 16384 else 8192) or
                (if (composer.changed(thirdText)) 131072 else 65536)
        // Each argument takes a 3-bit slot: 4 means changed and 2 means unchanged. 0x12493 masks
        // bit 0 plus the low two bits of the six slots. The body is skipped only when the masked
        // value equals 0x12492, meaning every slot reads unchanged and bit 0 is clear.
        if (composer.shouldExecute((dirty and 0x12493) != 74898, dirty and 1)) {
            val content: @Composable ColumnScope.() -> Unit = {
                TrackInfoCard(first, firstText, second, third, secondText, thirdText)
            }
            val card: @Composable () -> Unit = {
                Card(
                    Modifier.fillMaxWidth(1.0f),
                    colors = CardDefaults.cardColors(MaterialTheme.colorScheme.surfaceContainerHigh.copy(alpha = 0.7f)),
                    content = content,
                )
            }
            @Suppress("UNCHECKED_CAST")
            (card as (Composer, Int) -> Unit).invoke(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        val scope: ScopeUpdateScope? = composer.endRestartGroup()
        if (scope != null) {
            // On recomposition, the same arguments and the caller's original flags are passed
            // again.
            scope.updateScope { c, _ -> MetricRow(first, second, third, firstText, secondText, thirdText, c, changed or 1) }
        }
    }
}
