/*
 * Checks the splash screen's agreement dialog and its location explanation dialog. After the
 * agreement is accepted the screen shows progress and opens MainActivity only once more than a
 * second of looper time has passed, then finishes. The second test recreates the screen with the
 * explanation open and checks that its positive button still requests the location permissions
 * with request code 2.
 */
package luo.gpstracker

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import app.dashboard.DashboardHost
import lib.ui.dialog.LocationRequireDialogFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

class SplashActivityTest : DashboardHost() {
    @Test
    fun acceptingTheAgreementOpensMainActivityAfterASecond() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        // The agreement comes first
        assertEquals(View.VISIBLE, splash.eulaButton.visibility)
        val eula = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(eula.isShowing)
        eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // 500 ms is short of the delay, so nothing has started yet; the following 600 ms brings
        // the total to 1100 ms, past one second.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertEquals(View.VISIBLE, splash.progressBar.visibility)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun theLocationExplanationLeftOpenOverARotationStillAsksForTheLocation() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        controller.recreate()
        idle()
        val splash = controller.get()
        // The explanation shown before the rotation is the first one the screen holds again
        val restored = splash.supportFragmentManager.fragments.filterIsInstance<LocationRequireDialogFragment>().first()
        (restored.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(2, request.requestCode)
        // The requested permissions must equal the activity's LOCATION_PERMISSIONS array element
        // by element, in order.
        assertArrayEquals(SplashActivity.LOCATION_PERMISSIONS, request.requestedPermissions)
    }
}
