/*
 * Installs two player apps and a session owned by one of them. It checks that the note icon starts
 * the playing app, and that the player sheet lists the installed apps and starts the one tapped.
 */
package app.maps

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.activity.LocationSource
import app.dashboard.DashboardHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// The music tab opens the app that plays, and lists the installed players to open another.
class MusicPlayersTest : DashboardHost() {
    /**
     * Installs a package with one activity labelled name, whose filter carries MAIN with the music
     * and launcher categories, so the package manager reports it when asked for such activities.
     */
    private fun player(pkg: String, name: String) {
        val component = ComponentName(pkg, "$pkg.Main")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })
        shadowOf(app.packageManager).addActivityIfNotPresent(component).nonLocalizedLabel = name
        shadowOf(app.packageManager).addIntentFilterForActivity(component,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_APP_MUSIC); addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun theMusicTabOpensThePlayingAppOrAnInstalledPlayer() {
        player("org.example.pulse", "Pulse Player")
        player("org.example.vinyl", "Vinyl")
        val controller = MediaController(app, MediaSession(app, "player").sessionToken)
        // Only the package name is set: the session has no title or playback state, and this
        // package is the one the note must open.
        shadowOf(controller).setPackageName("org.example.vinyl")
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(controller)
        val activity = dashboard(LocationSource.GPS_TRACKER)
        tap(activity.window.decorView, "Music")
        awaitUntil { picture(activity); "Open Music Player App" in texts(activity.window.decorView) }

        // The music note (not the tab, which also has a label) opens the app whose session plays.
        nodes(activity.window.decorView).first {
            // The tab is tapped by its text, so demanding no Text keeps the tab out and leaves the
            // node whose content description mentions Music.
            it.config.getOrNull(SemanticsProperties.Text) == null && "Music" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        }.config[SemanticsActions.OnClick].action!!.invoke()
        // nextStartedActivity takes the oldest recorded start off Robolectric's queue, so the
        // later check sees only the start made from the sheet.
        assertEquals("org.example.vinyl", shadowOf(app).nextStartedActivity.component?.packageName)

        tap(activity.window.decorView, "Open Music Player App")
        // The player list opens as a dialog, so its views live in the dialog's window rather than
        // the activity's.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        awaitUntil { "Pulse Player" in texts(sheet) }
        // The sheet is a window of its own: its picture in target/shots, to look at
        java.io.File("target/shots").mkdirs()
        android.graphics.Bitmap.createBitmap(sheet.width, sheet.height, android.graphics.Bitmap.Config.ARGB_8888).also { sheet.draw(android.graphics.Canvas(it)) }
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, java.io.FileOutputStream("target/shots/music-players.png"))
        // Pulse Player is not the playing app, so its start can only come from the list.
        tap(sheet, "Pulse Player")
        assertEquals("org.example.pulse", shadowOf(app).nextStartedActivity.component?.packageName)
    }
}
