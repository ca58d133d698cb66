package app.backup

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.work.testing.WorkManagerTestInitHelper
import app.activity.LocationSource
import app.lambdas.SettingsHost
import com.sun.net.httpserver.HttpServer
import drive.DriveServer
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import luo.gpstracker.MainActivity
import org.junit.After
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The settings' Google Drive page as a user reaches it, with the Drive stand-in serving a fresh
 * folder at the address of the drive_root_url setting and the device's account set for sign-in.
 */
abstract class BackupHost : SettingsHost() {
    init {
        // This host has no Android 14 credential service, so the Credential Manager asks the providers
        // that the manifest names (the sign-in stand-in), as on a device before Android 14.
        org.robolectric.shadows.ShadowServiceManager.setServiceAvailability("credential", false)
        // Robolectric starts no content provider, so WorkManager gets its test start here.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
    }
    val account = "walker@mail.example"
    val driveDir: File = Files.createTempDirectory("drive").toFile()
    var server: HttpServer? = null

    fun startDrive() {
        server = DriveServer.start(0, driveDir)
        app.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
            .putString("drive_root_url", "http://localhost:${server!!.address.port}/").commit()
    }

    @After
    fun stopDrive() {
        server?.stop(0)
        System.clearProperty("signin.account")
    }

    fun openBackup(signedInAccount: String? = account): MainActivity {
        signedInAccount?.let { System.setProperty("signin.account", it) }
        val activity = dashboard(LocationSource.GPS_TRACKER)
        openSettings(activity)
        row(activity, "Google Drive backup & restore")
        awaitUntil { "Sign in with Google" in texts(root(activity)) }
        return activity
    }

    // While signing in, the page shows an endless progress indicator, whose frames keep a timed idle of
    // the paused main looper busy; so the looper is stepped task by task until the account shows.
    fun signIn(activity: MainActivity) {
        row(activity, "Sign in with Google", settle = {})
        runBlocking {
            withTimeout(60_000) {
                while (account !in texts(root(activity))) {
                    delay(20)
                    repeat(20) { shadowOf(Looper.getMainLooper()).runOneTask() }
                }
            }
        }
        idle()
    }

    /** The Drive button under the account (an icon button with no label): authorizes Drive and opens the sheet. */
    fun openSheet(activity: MainActivity): Dialog {
        val node = nodes(root(activity)).first { n ->
            SemanticsActions.OnClick in n.config && n.boundsInRoot.top > 200f && n.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() &&
                n.children.none { !it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() }
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        awaitUntil { ShadowDialog.getLatestDialog()?.let { "Google Drive" in texts(it.window!!.decorView) } == true }
        return ShadowDialog.getLatestDialog()
    }

    fun sheetTexts(sheet: Dialog) = texts(sheet.window!!.decorView)

    // The sheet's window as a picture in target/shots, to look at
    fun sheetShot(sheet: Dialog, name: String) {
        val view = sheet.window!!.decorView
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        File("target/shots").mkdirs()
        File("target/shots/$name.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
