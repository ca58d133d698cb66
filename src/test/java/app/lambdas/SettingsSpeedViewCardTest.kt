package app.lambdas

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import app.activity.AltitudeUnit
import app.activity.LocationSource
import app.activity.SpeedUnit
import app.flow.PrefKeys
import app.flow.SettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// The SpeedView GPS card (the compiled card picture ModeContent, its default mode) is the first
// commit's SpeedView altitude/temperature layout (SpeedometerContent): the sample speed in the
// chosen unit on the SpeedView panel, the altitude while the altitude switch is on.
class SettingsSpeedViewCardTest : SettingsHost() {
    @Test
    fun theSpeedViewCardIsItsAltitudeTemperatureLayout() {
        val activity = dashboard(LocationSource.SPEED_VIEW_GPS)
        runBlocking {
            SettingsRepository(app).dataStore.edit {
                it[PrefKeys.speedUnit] = SpeedUnit.MPH.name
                it[PrefKeys.altitudeUnit] = AltitudeUnit.FEET.name
                it[PrefKeys.isShowAltitude] = true
            }
        }
        openSettings(activity)
        row(activity, "Speedometer")
        awaitUntil { cards(activity).size == 4 }
        fun texts(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        fun cardNodes(merged: Boolean = true) =
            cards(activity)[1].boundsInRoot.let { card -> nodes(root(activity), merged).filter { card.contains(it.boundsInRoot.center) } }
        fun cardTexts() = cardNodes().flatMap(::texts)
        // 120 km/h, two thirds of the range, shown as 75 mph.
        awaitUntil { cardTexts().let { "0 ft" in it && "75" in it && "mph" in it } }
        // The unit and the altitude under it stand apart.
        val (unit, altitude) = listOf("mph", "0 ft").map { t -> cardNodes(merged = false).first { t in texts(it) }.boundsInRoot }
        assertFalse(unit.overlaps(altitude))
        shot(activity, "cards-speedview")
        runBlocking { SettingsRepository(app).dataStore.edit { it[PrefKeys.isShowAltitude] = false } }
        awaitUntil { "0 ft" !in cardTexts() }
        assertTrue("75" in cardTexts())
    }
}
