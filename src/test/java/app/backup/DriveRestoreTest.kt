/*
 * Checks restore end to end. The test writes a gzip-compressed journey and an index.json into
 * driveDir; the index lists a folder named after the package that holds the journey. It then signs
 * in, taps Restore on the sheet and waits for the download count. Finally it compares the restored
 * file's size with the one written, opens a dashboard whose Map tab shows the walk's distance, and
 * waits until the restored file no longer exists.
 */
package app.backup

import app.activity.LocationSource
import app.journeys.awaitShown
import java.io.File
import java.util.zip.GZIPOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DriveRestoreTest : BackupHost() {
    @Test
    fun onAnEmptyInstallTheRestoreBringsTheJourneysBackIntoTheMapTabsList() {
        // The account's Drive holds the app's folder with a journey file, as a backup leaves it.
        val journey = File(driveDir, "j1")
        // The demo walk's JSON is gzip-compressed here, so the restored copy must match this
        // compressed length.
        GZIPOutputStream(journey.outputStream()).use { it.write(File("src/main/assets/demo/json/demo_walk.json").readBytes()) }
        // Builds one index entry; parents links the journey j1 to the folder f1, and f1 to root.
        fun entry(id: String, name: String, type: String, parent: String) =
            """{"id":"$id","account":"$account","name":"$name","mimeType":"$type","parents":["$parent"],"trashed":false}"""
        File(driveDir, "index.json").writeText(
            "[" + entry("f1", app.packageName, "application/vnd.google-apps.folder", "root") + "," +
                entry("j1", "demo_walk.json.gz", "text/plain", "f1") + "]"
        )
        startDrive()
        val activity = openBackup()
        signIn(activity)
        val sheet = openSheet(activity)
        tap(sheet.window!!.decorView, "Restore")
        awaitUntil { sheetTexts(sheet).any { it.startsWith("Downloaded:1/1") } }
        sheetShot(sheet, "backup-restored")
        assertTrue(sheetTexts(sheet).toString(), "Downloaded:1/1(success:1,failed:0)" in sheetTexts(sheet))
        val restored = File(app.filesDir, "GoogleDrive/demo_walk.json.gz")
        // The restored copy keeps the .gz name and the compressed length of the file written
        // above.
        assertEquals(journey.length(), restored.length())

        // At the next start the app imports the restored file, which then goes.
        val next = dashboard(LocationSource.GPS_TRACKER)
        pick(next, "Map")
        awaitShown(this, next, "1.5") // the demo walk's 1.5 km
        awaitUntil { !restored.exists() }
    }
}
