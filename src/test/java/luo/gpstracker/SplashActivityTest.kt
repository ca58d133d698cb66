package luo.gpstracker

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import app.dashboard.DashboardHost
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
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertEquals(View.VISIBLE, splash.progressBar.visibility)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
