/*
 * Runs a Drive backup end to end. A journey file is written under files/gps/json/2024, and
 * Firebase is signed in with a Google credential for the account the host prepared. Then the Drive
 * backup screen opens and the first page's backup button is tapped. The test waits for the status
 * to show one of one uploaded, then looks for the file's name in the index the host keeps in
 * driveDir.
 */
package luo.gpstracker

import android.util.Base64
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.backup.BackupHost
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class BackupGoogleDriveActivityTest : BackupHost() {
    @Test
    fun theBackupPageUploadsTheJourneyFilesToDrive() {
        startDrive()
        File(app.filesDir, "gps/json/2024/walk.json.gz").apply { parentFile!!.mkdirs() }.writeText("journey")
        // Signed in as the settings' Drive page leaves the account
        val claims = Base64.encodeToString("{\"email\":\"$account\"}".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("e30.$claims.", null))
        val activity = Robolectric.buildActivity(BackupGoogleDriveActivity::class.java).setup().get()
        idle()
        val page = (activity.requireViewById<ViewPager>(R.id.view_pager).adapter as BackupGoogleDriveActivity.GoogleDriveFragmentAdapter).fragments[0].requireView()
        page.requireViewById<Button>(R.id.button_backup_action).performClick()
        val status = page.requireViewById<TextView>(R.id.text_backup_status)
        awaitUntil { "Uploaded:1/1" in status.text }
        assertTrue(File(driveDir, "index.json").readText().contains("\"name\":\"walk.json.gz\""))
    }
}
