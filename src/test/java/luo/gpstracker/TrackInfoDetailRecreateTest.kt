/*
 * Checks that the delete confirmation survives a configuration change. The dialog is opened, the
 * detail activity is recreated, and the dialog found on the new activity must still delete the
 * journey when confirmed.
 */
package luo.gpstracker

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.dashboard.DashboardHost
import app.journeys.recordedJourney
import core.util.allJourneys
import org.junit.Assert.assertEquals
import org.junit.Test

// Beside TrackInfoDetailDeleteTest: recordedJourney serves one test a class
class TrackInfoDetailRecreateTest : DashboardHost() {
    @Test
    fun theDeleteDialogLeftOpenOverARotationStillDeletesTheJourney() {
        recordedJourney(this)
        val (list, detail) = openFirstJourney(this)
        idle()
        detail.get().trashButton.performClick()
        idle()
        // recreate() replaces the activity instance, so the dialog and isFinishing are read from a
        // fresh detail.get() afterwards.
        detail.recreate()
        idle()
        val activity = detail.get()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitUntil { activity.isFinishing }
        assertEquals(0, allJourneys(app).size)
        detail.pause().stop().destroy()
        list.pause().stop().destroy()
    }
}
