package app.dashboard

import android.Manifest
import app.activity.LocationSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class DashboardPermissionTest : DashboardHost() {
    @Test
    fun withoutLocationPermissionTheMapButtonAsksForItInsteadOfOpeningTheControls() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        tap(activity.window.decorView, "Record")
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0])
        assertNull(ShadowDialog.getLatestDialog())
    }
}
