package app.flow

import app.activity.AltitudeUnit
import app.activity.DistanceUnit
import app.activity.Lock
import app.activity.SpeedUnit
import java.io.File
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
    @Test
    fun speedUnitBringsItsDistanceAndAltitudeUnitsIntoTheStore() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val repository = SettingsRepository(context)
        // Nothing stored yet: the readers give their defaults.
        assertEquals(ActivityType.CAR, FlowMapper(repository.dataStore.data, 0).first())
        assertEquals(DistanceUnit.KILOMETER, FlowMapper(repository.dataStore.data, 4).first())

        repository.saveSpeedUnit(SpeedUnit.MPH)
        assertEquals(DistanceUnit.MILE, FlowMapper(repository.dataStore.data, 4).first())
        assertEquals(AltitudeUnit.FEET, FlowMapper(repository.dataStore.data, 1).first())
        assertEquals(Lock.IMPERIAL, repository.loadUnitSystem())
        assertTrue(File(context.filesDir, "datastore/user_defaults.preferences_pb").isFile)

        // Knots change the distance unit but leave the altitude unit as it was.
        repository.saveSpeedUnit(SpeedUnit.KNOTS)
        assertEquals(DistanceUnit.NAUTICAL_MILE, FlowMapper(repository.dataStore.data, 4).first())
        assertEquals(AltitudeUnit.FEET, FlowMapper(repository.dataStore.data, 1).first())
    }
}
