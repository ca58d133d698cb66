package app.backup

import org.junit.Assert.assertTrue
import org.junit.Test

class DriveBackupFailureTest : BackupHost() {
    @Test
    fun withDriveUnreachableTheBackupSaysItCouldNotLookUpTheFolder() {
        // No Drive server answers at the setting's address.
        firstLaunch = true // the demo journeys give the app its journey files
        val activity = openBackup()
        signIn(activity)
        val sheet = openSheet(activity)
        tap(sheet.window!!.decorView, "Backup")
        awaitUntil { "Could not look up the backup folder" in sheetTexts(sheet) }
        sheetShot(sheet, "backup-failed")
        assertTrue(sheetTexts(sheet).toString(), sheetTexts(sheet).none { it.startsWith("Uploaded:") })
    }
}
