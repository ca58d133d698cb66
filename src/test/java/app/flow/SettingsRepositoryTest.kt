package app.flow

import app.activity.AltitudeUnit
import app.activity.DistanceUnit
import app.activity.Lock
import app.activity.SpeedUnit
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import luo.gpstracker.defaults.types.ActivityType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {
    // The setting DefaultsLoader reads under kind, with its default.
    private suspend fun SettingsRepository.setting(kind: Int) = (FlowMapper(dataStore.data, kind) as Flow<Any?>).first()

    @Test
    fun speedUnitBringsItsDistanceAndAltitudeUnitsIntoTheStore() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val repository = SettingsRepository(context)
        // Nothing stored yet: the readers give their defaults.
        assertEquals(ActivityType.CAR, repository.setting(0))
        assertEquals(DistanceUnit.KILOMETER, repository.setting(4))

        repository.saveSpeedUnit(SpeedUnit.MPH)
        assertEquals(DistanceUnit.MILE, repository.setting(4))
        assertEquals(AltitudeUnit.FEET, repository.setting(1))
        assertEquals(Lock.IMPERIAL, repository.loadUnitSystem())
        assertTrue(File(context.filesDir, "datastore/user_defaults.preferences_pb").isFile)

        // Knots change the distance unit but leave the altitude unit as it was.
        repository.saveSpeedUnit(SpeedUnit.KNOTS)
        assertEquals(DistanceUnit.NAUTICAL_MILE, repository.setting(4))
        assertEquals(AltitudeUnit.FEET, repository.setting(1))
        // The unit system loaded above follows the new distance unit.
        assertEquals(Lock.NAUTICAL, repository.loadUnitSystem())
    }
}
