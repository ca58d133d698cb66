package app.lambdas

import androidx.datastore.preferences.core.edit
import app.activity.AltitudeUnit
import app.activity.LocationSource
import app.flow.PrefKeys
import app.flow.SettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test

// The speedometer page's GPS tracker card draws through the first commit's altitude/temperature
// layout (the compiled card picture DoubleStateContent): the sample speed and heading, the fix's
// altitude in the chosen unit while the altitude switch is on.
class SettingsCardsTest : SettingsHost() {
    @Test
    fun theGpsTrackerCardIsItsAltitudeTemperatureLayout() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        runBlocking {
            SettingsRepository(app).dataStore.edit {
                it[PrefKeys.altitudeUnit] = AltitudeUnit.FEET.name
                it[PrefKeys.isShowAltitude] = true
                it[PrefKeys.isShowCompass] = true
            }
        }
        startRecording(activity)
        fix(50.0, 10f, altitude = 100.0)
        openSettings(activity)
        row(activity, "Speedometer")
        awaitUntil { cards(activity).size == 4 }
        awaitUntil { "328 ft" in texts(root(activity)) && "NE" in texts(root(activity)) }
        shot(activity, "cards-gps")
        runBlocking { SettingsRepository(app).dataStore.edit { it[PrefKeys.isShowAltitude] = false } }
        awaitUntil { "328 ft" !in texts(root(activity)) }
        assertTrue("NE" in texts(root(activity)))
    }
}
