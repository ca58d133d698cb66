package luo.gpstracker

import android.content.Intent
import android.net.Uri
import app.dashboard.DashboardHost
import app.journeys.recordedJourney
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class TrackInfoDetailShareTest : DashboardHost() {
    @Test
    fun sharingSendsTheJourneysGpxFile() {
        recordedJourney(this)
        val list = Robolectric.buildActivity(TrackInfoListActivity::class.java).setup()
        val listActivity = list.get()
        awaitUntil { listActivity.adapter != null }
        idle()
        val rows = listActivity.trackInfoListFragment.listView
        rows.performItemClick(rows.getChildAt(0), 0, 0)
        val detail = Robolectric.buildActivity(TrackInfoDetailActivity::class.java, shadowOf(listActivity).nextStartedActivity).setup()
        val activity = detail.get()
        val track = activity.appData.trackList[0]
        val gpx = java.io.File(app.getExternalFilesDir(null), "GPSTracker/gpx/" + track.startTime.substring(0, 4) + "/" +
            track.startTime.substring(5, 7) + "/" + track.startTime.replace(" ", "_").replace(":", "-") + ".gpx")
        awaitUntil { gpx.exists() }
        activity.emailButton.performClick()
        val send = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val text = app.contentResolver.openInputStream(uri)!!.bufferedReader().readText()
        assertTrue(text, text.contains("<trkpt"))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Distance:0.05 km"))
        detail.pause().stop().destroy()
        list.pause().stop().destroy()
    }
}
