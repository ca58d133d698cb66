package app.lambdas

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import app.activity.AltitudeUnit
import app.activity.LocationSource
import app.activity.SpeedUnit
import app.flow.PrefKeys
import app.flow.SettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test

// The sport card (the compiled card picture ModeContent, mode 1) is the first commit's sport
// altitude/temperature layout (SpeedometerWithAltitude): the sample speed and its unit on the sport
// gauge, the altitude while the altitude switch is on.
class SettingsSportCardTest : SettingsHost() {
    @Test
    fun theSportCardIsItsAltitudeTemperatureLayout() {
        // The selected card is scrolled into view.
        val activity = dashboard(LocationSource.SPORT_SPEEDOMETER)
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
        fun cardTexts(): List<String> {
            val card = cards(activity)[2].boundsInRoot
            return nodes(root(activity)).filter { card.contains(it.boundsInRoot.center) }.flatMap { n ->
                n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
            }
        }
        // 120 km/h, two thirds of the range, shown as 75 mph.
        awaitUntil { cardTexts().let { "0 ft" in it && "75" in it && "mph" in it } }
        shot(activity, "cards-sport")
        runBlocking { SettingsRepository(app).dataStore.edit { it[PrefKeys.isShowAltitude] = false } }
        awaitUntil { "0 ft" !in cardTexts() }
        assertTrue("75" in cardTexts())
        // A unit chosen while the card shows reaches its unit slot too.
        runBlocking { SettingsRepository(app).dataStore.edit { it[PrefKeys.speedUnit] = SpeedUnit.KMH.name } }
        awaitUntil { cardTexts().let { "120" in it && "km/h" in it } }
    }
}
