/*
 * Opens the backup chooser and checks the phone label, built from the brand and model, and that
 * the Drive entry is hidden without Play services. It also checks that tapping the phone entry
 * launches the phone backup screen.
 */
package luo.gpstracker

import android.os.Build
import android.view.View
import app.dashboard.DashboardHost
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

class BackupActivityTest : DashboardHost() {
    @Test
    fun thePhoneTargetOpensThePhoneBackupAndDriveIsHiddenWithoutPlayServices() {
        val activity = Robolectric.buildActivity(BackupActivity::class.java).setup().get()
        assertEquals(Build.BRAND + " " + Build.MODEL, activity.phoneModelView.text.toString())
        assertEquals(View.GONE, activity.googleDriveContainer.visibility)
        // Taps within half a second of the last one are dropped, and the clock starts near zero
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.phoneContainer.performClick()
        assertEquals(BackupPhoneActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
