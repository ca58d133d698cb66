/*
 * Starts the recording service with GPS turned on, opens the live map screen, sends two GPS
 * readings and checks that the map's single line holds the same positions as the recorded track.
 * The test waits for each reading to add a point before it sends the next, so the two points
 * arrive in order.
 */
package luo.gpstracker

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import app.dashboard.DashboardHost
import com.google.android.gms.maps.MapView
import core.tracker.fragment.google.GoogleMapRealtimeFragment
import luo.app.App
import luo.service.LocalService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MapRealtimeActivityTest : DashboardHost() {
    @Test
    fun theLiveMapDrawsTheLineOfTheJourneyBeingRecorded() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val recording = Robolectric.buildService(LocalService::class.java,
            Intent(app, LocalService::class.java).putExtra("turn_on_gps", true)).create().startCommand(0, 1)
        val screen = Robolectric.buildActivity(MapRealtimeActivity::class.java).setup()
        try {
            val fragment = screen.get().supportFragmentManager.findFragmentById(R.id.map_container) as GoogleMapRealtimeFragment
            val map = fragment.mapView as MapView
            val track = App.instance.settings.trackState
            fix(0.0, 10f)
            awaitUntil { track.points.size == 1 }
            fix(200.0, 20f)
            awaitUntil { track.points.size == 2 }
            // The map's line is awaited on its own, as it is drawn after the track has grown;
            // single() fails if there is not exactly one line.
            awaitUntil { map.polylines.single().points.size == 2 }
            assertEquals(track.positions, map.polylines.single().points)
        } finally {
            // Screen and service are destroyed in finally, so a failed wait leaves neither
            // running.
            screen.pause().stop().destroy()
            recording.destroy()
        }
    }
}
