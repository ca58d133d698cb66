package app.maps

import android.view.View
import android.view.ViewGroup
import app.activity.LocationSource
import app.dashboard.DashboardHost
import com.google.android.gms.maps.MapView
import org.junit.Assert.assertEquals
import org.junit.Test

// The location tab shows the map of the map provider setting (Google's by default). This host has
// no Google Play services, so Google's MapView shows its notice in place of the map tiles.
class LocationTabTest : DashboardHost() {
    private fun mapViews(v: View): Int =
        (if (v is MapView) 1 else 0) + if (v is ViewGroup) (0 until v.childCount).sumOf { mapViews(v.getChildAt(it)) } else 0

    @Test
    fun tappingTheLocationTabShowsTheGoogleMap() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        assertEquals(0, mapViews(activity.window.decorView))
        tap(activity.window.decorView, "Location")
        fix(0.0, 3f)
        assertEquals(1, mapViews(activity.window.decorView))
    }
}
