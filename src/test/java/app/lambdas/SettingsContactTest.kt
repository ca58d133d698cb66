/*
 * Opens the Contact us page, taps the support address row and checks the intent it starts: SENDTO
 * with a bare mailto: data string and the feedback subject.
 */
package app.lambdas

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import app.activity.LocationSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingsContactTest : SettingsHost() {
    @Test
    fun theContactPageOpensAMailToTheSupportAddress() {
        // An email app that takes mailto: links.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "mail.app.Compose" } },
        )
        // The mail app's resolve info is registered before the activity starts, so a handler for
        // mailto: can be resolved when the row is tapped.
        val activity = dashboard(LocationSource.GPS_TRACKER)
        openSettings(activity)
        row(activity, "Contact us")
        awaitUntil { "support@mail.example" in texts(root(activity)) }
        shot(activity, "settings-contact")
        row(activity, "support@mail.example")
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The data string stays the bare scheme, matching the intent registered above.
        assertEquals("mailto:", mail.dataString)
        assertEquals("GPS Tracker feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
