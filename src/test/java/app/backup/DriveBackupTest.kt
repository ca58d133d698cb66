package app.backup

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DriveBackupTest : BackupHost() {
    @Test
    fun signedInTheBackupUploadsEveryJourneyFileIntoTheAppsFolder() {
        startDrive()
        firstLaunch = true // the demo journeys give the app its journey files
        val activity = openBackup()
        // Signed out, the page offers sign-in; the stand-in signs in the configured account.
        signIn(activity)
        val sheet = openSheet(activity)
        tap(sheet.window!!.decorView, "Backup")
        awaitUntil { "Uploaded:2/2(success:2,failed:0)" in sheetTexts(sheet) }
        sheetShot(sheet, "backup-uploaded")
        val local = File(app.filesDir, "gps/json").walkTopDown().filter { it.isFile }.map { it.name }.sorted().toList()
        val index = File(driveDir, "index.json").readText()
        assertTrue(local.toString(), local.size == 2)
        // The folder named after the package was created, and each journey file went into it.
        assertTrue(index, "\"name\":\"${app.packageName}\"" in index && "application/vnd.google-apps.folder" in index)
        local.forEach { assertTrue("$it in $index", "\"name\":\"$it\"" in index) }
        assertEquals(3, driveDir.listFiles()!!.size) // index.json and the two uploads
    }
}
