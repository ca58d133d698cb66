/*
 * Backs up a recorded journey file into the scoped backup folder and restores it into the journey
 * store. A demo walk is compressed under files/gps/json/2024 before the screen opens. The first
 * pager page's action copies it into the backup folder under the same year folder. The second
 * page's action reads it back, after which exactly one journey exists.
 */
package luo.gpstracker

import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.dashboard.DashboardHost
import core.tracker.fragment.scopedBackupDir
import core.util.allJourneys
import java.io.File
import java.util.zip.GZIPOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class BackupPhoneActivityTest : DashboardHost() {
    @Test
    fun theJourneyFilesAreBackedUpOnThePhoneAndRestoredIntoTheJourneys() {
        // A journey file as the recording leaves it; the database does not hold it yet
        val journey = File(app.filesDir, "gps/json/2024/walk.json.gz").apply { parentFile!!.mkdirs() }
        // The asset is gzipped into the file so its contents match its .json.gz name.
        GZIPOutputStream(journey.outputStream()).use { out -> app.assets.open("demo/json/demo_walk.json").use { it.copyTo(out) } }
        val activity = Robolectric.buildActivity(BackupPhoneActivity::class.java).setup().get()
        idle()
        val pager = activity.requireViewById<ViewPager>(R.id.view_pager)
        val pages = (pager.adapter as BackupPhoneActivity.PhoneFragmentAdapter).fragments
        pages[0].requireView().requireViewById<Button>(R.id.button_backup_action).performClick()
        assertTrue(File(scopedBackupDir(app), "2024/walk.json.gz").isFile)
        // Backing up adds nothing to the journey store, so the later count of one can only come
        // from the restore.
        assertEquals(0, allJourneys(app).size)
        pager.currentItem = 1
        idle()
        val status = pages[1].requireView().requireViewById<TextView>(R.id.text_backup_status)
        pages[1].requireView().requireViewById<Button>(R.id.button_backup_action).performClick()
        // The restore finishes off the calling thread, so the status text is awaited before its
        // exact wording is checked.
        awaitUntil { "restored" in status.text }
        assertEquals("1 journeys restored, 0 skipped", status.text.toString())
        assertEquals(1, allJourneys(app).size)
    }
}
