/*
 * Checks the floating speed setup screen. It covers the size and opacity labels, the preview
 * window it starts when overlays are allowed, the size dialog and its return after a rotation, and
 * a permission request that lasts through a rotation. Size changes go through the slider inside
 * the dialog tagged dialog_size. Confirming stores the size in FloatPrefs and sends the window
 * service an intent with the preference-change extra set. The permission request lives in a
 * fragment tagged permission_requester, which must survive recreation without asking again and be
 * removed once the answer arrives.
 */
package luo.gpstracker

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.dashboard.DashboardHost
import luo.floatingwindow.FloatWindowService
import luo.floatingwindow.SetupFloatSpeedFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import tracker.prefs.FloatPrefs

class SetupFloatSpeedActivityTest : DashboardHost() {
    /**
     * Searches the view tree depth first and returns the first SeekBar found, or null when there
     * is none.
     */
    private fun seekBar(view: View): SeekBar? = view as? SeekBar
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { seekBar(group.getChildAt(it)) } }

    @Test
    fun aSizePickedOnTheRowIsStoredForTheFloatingWindow() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)
        val controller = Robolectric.buildActivity(SetupFloatSpeedActivity::class.java).setup()
        var fragment = controller.get().supportFragmentManager.findFragmentById(R.id.fragment_setup_float_speed) as SetupFloatSpeedFragment
        idle()
        assertEquals("100%", fragment.sizeText.text.toString())
        assertEquals("80%", fragment.opacityText.text.toString())
        // With the overlay permission the screen shows the window as its preview
        val preview = shadowOf(app).nextStartedService
        assertEquals(FloatWindowService::class.java.name, preview.component!!.className)
        assertTrue(preview.getBooleanExtra("EXTRA_START_SERVICE", false))
        fragment.sizeLayout.performClick()
        idle()
        val dialog = (fragment.childFragmentManager.findFragmentByTag("dialog_size") as DialogFragment).dialog as AlertDialog
        // 50 % + 100
        seekBar(dialog.window!!.decorView)!!.progress = 100
        // The label follows the slider before the dialog is confirmed; the stored size is checked
        // only after the positive button.
        assertEquals("150%", fragment.sizeText.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(1.5f, FloatPrefs.getFloatSize(app), 0f)
        assertTrue(shadowOf(app).nextStartedService.getBooleanExtra("EXTRA_PREF_CHANGE", false))
        // The dialog left open over a rotation is made again, and its slider still works
        fragment.sizeLayout.performClick()
        idle()
        controller.recreate()
        idle()
        // The fragment is looked up again because recreation replaced the old instance.
        fragment = controller.get().supportFragmentManager.findFragmentById(R.id.fragment_setup_float_speed) as SetupFloatSpeedFragment
        val again = (fragment.childFragmentManager.findFragmentByTag("dialog_size") as DialogFragment).dialog as AlertDialog
        seekBar(again.window!!.decorView)!!.progress = 30
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Progress 30 gives 50 + 30 = 80%, stored as 0.8.
        assertEquals(0.8f, FloatPrefs.getFloatSize(app), 0f)
    }

    @Test
    fun aPermissionRequestLeftOpenOverARotationIsNotAskedAgainAndItsAnswerClosesIt() {
        val controller = Robolectric.buildActivity(SetupFloatSpeedActivity::class.java).setup()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.fragment_setup_float_speed) as SetupFloatSpeedFragment
        idle()
        fragment.enableButton.performClick()
        idle()
        // The request made before recreation is kept so that its code and permissions can be
        // answered to the new activity.
        val asked = shadowOf(controller.get()).lastRequestedPermission
        controller.recreate()
        idle()
        val activity = controller.get()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("permission_requester"))
        // No new request was made after recreation, so the restored requester did not ask again.
        assertNull(shadowOf(activity).lastRequestedPermission)
        // The answer to the request asked before the rotation
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("permission_requester"))
    }
}
