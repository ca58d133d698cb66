/*
 * Exports a saved five-point journey as GPX through the track info menu, then checks the chooser
 * the export started: the send intent inside it has the GPX MIME type, a content URI naming the
 * written file under the documents path, and the read-grant flag.
 */
package app.journeys

import android.content.Intent
import app.dashboard.DashboardHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Exporting shares the file: a chooser over a send intent with the file's content URI, readable by the receiver. */
class JourneyShareTest : DashboardHost() {
    @Test
    fun theExportStartsAChooserWithTheFilesContentUri() {
        val activity = savedJourney(this, 5)
        val file = exported(this, activity, "GPX (.gpx)")
        // Peeking leaves the chooser queued, so shared() below can still take it as the next
        // started activity.
        val chooser = shadowOf(activity).peekNextStartedActivity()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = shared(activity)
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/gpx+xml", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        assertEquals("content://luo.gpstracker.fileprovider/documents/${file.name}", uri.toString())
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
