/*
 * Checks that the Record page writes its switch and two sliders to the settings DataStore. The
 * test taps the switch, then sets each slider through its SetProgress action. After each step it
 * polls the stored preference until the value appears, and finally checks the page's labels.
 */
package app.lambdas

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.Preferences
import app.activity.LocationSource
import app.flow.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test

// The record page: its switch and sliders store what LocationService and TrackRecorder read.
class SettingsRecordTest : SettingsHost() {
    /**
     * Builds a repository and reads the first emitted Preferences snapshot, giving null while the
     * key is unset.
     */
    private fun <T> stored(key: Preferences.Key<T>) = runBlocking { SettingsRepository(app).dataStore.data.first()[key] }

    @Test
    fun theRecordPageStoresStartWithAppAccuracyAndMinimumDistance() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        openSettings(activity)
        row(activity, "Record")
        awaitUntil { "Minimum distance" in texts(root(activity)) }
        shot(activity, "settings-record")
        row(activity, "Start recording with the app")
        awaitUntil { stored(SettingsRepository.recordStartWithApp) == true }
        // The sliders, top to bottom: the accuracy (10-50 m), then the minimum distance.
        val sliders = { nodes(root(activity)).filter { SemanticsActions.SetProgress in it.config }.sortedBy { it.boundsInRoot.top } }
        // Passing 12.4 stores 12.0, so the written accuracy is whole metres.
        sliders()[0].config[SemanticsActions.SetProgress].action!!.invoke(12.4f)
        awaitUntil { stored(SettingsRepository.recordAccuracy) == 12.0 }
        // The sliders are looked up afresh each time, since recomposition can replace the nodes.
        sliders()[1].config[SemanticsActions.SetProgress].action!!.invoke(25f)
        awaitUntil { stored(SettingsRepository.minDistanceThreshold) == 25.0 }
        // The labels show the stored values as whole metres with no space before the unit.
        awaitUntil { "12m" in texts(root(activity)) && "25m" in texts(root(activity)) }
        shot(activity, "settings-record-set")
    }
}
