/*
 * Drives the dashboard through the location-permission flow. Tapping Record without the permission
 * asks for fine location with no dialog first, and a refusal shows a toast and starts no service.
 * With the permission granted, GPS present and "start with app" on, opening the dashboard starts
 * LocationService, and it records. The test then stops the recording and checks that one journey
 * is saved and that speed keeps showing while idle.
 */
package app.dashboard

import android.Manifest
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.datastore.preferences.core.edit
import app.activity.LocationSource
import app.flow.SettingsRepository
import app.tracking.RecordState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import luo.gpstracker.R
import luo.gpstracker.db.DatabaseModule
import luo.gpstracker.location.LocationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class DashboardPermissionTest : DashboardHost() {
    @Test
    fun theLocationPermissionStartsTheServiceWithTheAppAndARefusalStartsNone() {
        // The setting is on before the refusal, so the denied branch is shown to start nothing
        // even when start-with-app would otherwise launch the service.
        runBlocking { SettingsRepository(app).dataStore.edit { it[SettingsRepository.recordStartWithApp] = true } }
        val activity = dashboard(LocationSource.GPS_TRACKER)
        tap(activity.window.decorView, "Record")
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0])
        // No rationale dialog may come before the system request.
        assertNull(ShadowDialog.getLatestDialog())
        // The denial is fed back with the request's own code and permissions, as the system would
        // return them.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Lets the main looper run, so the toast is posted before it is read.
        idle()
        assertEquals(app.getString(R.string.permission_location_denied), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedService)

        // With the permission held, opening the app starts the service, which records ("Start with
        // app"); Stop saves the journey, and the dashboard goes on showing the speed while idle.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The GPS feature and an enabled GPS provider are both set, so the second dashboard finds
        // GPS ready and not only permitted.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val again = dashboard(LocationSource.GPS_TRACKER)
        val started = shadowOf(app).nextStartedService
        assertEquals(LocationService::class.java.name, started?.component?.className)
        // The service is built from the exact intent the app started, then created and given
        // onStartCommand with flags 0 and start id 1.
        service = Robolectric.buildService(LocationService::class.java, started).create().startCommand(0, 1)
        val data = service!!.get().trackDataManager
        fix(0.0, 0f)
        // Recording begins from the first fix with no Record tap, which is the start-with-app
        // path.
        awaitUntil { data.trackState.value.recordState == RecordState.RECORDING }
        fix(50.0, 10f)
        sheetButton(again, "Stop")
        awaitUntil { !data.trackState.value.isAllowed }
        assertEquals(1, runBlocking { DatabaseModule.createDatabase(app).getJourneyDao().getAllJourneys().first() }.size)
        // 25 m/s × 3.6 = 90 km/h, sent after Stop so only the idle display can show it.
        fix(100.0, 25f) // 90 km/h
        awaitUntil { "90" in texts(again.window.decorView) }
        assertEquals(RecordState.IDLE, data.trackState.value.recordState)
    }
}
