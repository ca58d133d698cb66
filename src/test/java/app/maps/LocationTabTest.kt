package app.maps

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.activity.LocationSource
import app.dashboard.DashboardHost
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesUtilLight
import com.google.android.gms.maps.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

// The location tab shows the map of the map provider setting, Google's by default, behind the Play
// services gate. This host has no Google Play services (the library finds no valid package: error 9),
// so the gate shows its message; once they report available, the next resume shows Google's map
// (drawn here by the stand-in of stubs/gmaps).
@Config(shadows = [LocationTabTest.PlayServices::class])
class LocationTabTest : DashboardHost() {
    // Play services as the test sets them: this host's own answer until they are made available.
    @Implements(GoogleApiAvailability::class)
    class PlayServices {
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context, version: Int): Int =
            if (available) ConnectionResult.SUCCESS else GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, version)

        companion object {
            var available = false
        }
    }

    private fun mapViews(v: View): Int =
        (if (v is MapView) 1 else 0) + if (v is ViewGroup) (0 until v.childCount).sumOf { mapViews(v.getChildAt(it)) } else 0

    @Test
    fun theGoogleMapShowsOnceGooglePlayServicesAreAvailable() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val root = activity.window.decorView
        tap(root, "Location")
        awaitUntil { picture(activity); "Google Play services are not available (error 9)." in texts(root) }
        assertEquals(0, mapViews(root))
        shot(activity, "location-gate")

        PlayServices.available = true
        activities.last().pause().resume()
        awaitUntil { picture(activity); mapViews(root) == 1 }
        assertTrue(texts(root).none { it.startsWith("Google Play services") })
    }
}
