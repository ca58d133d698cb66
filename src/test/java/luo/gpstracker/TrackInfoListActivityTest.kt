/*
 * Opens the journey list after one journey is recorded. It must show a single row whose second
 * text line begins with the 0.05 km distance and a duration starting 0:00:.
 */
package luo.gpstracker

import android.widget.TextView
import app.dashboard.DashboardHost
import app.journeys.recordedJourney
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class TrackInfoListActivityTest : DashboardHost() {
    @Test
    fun theListShowsTheJourneyRecordedInTheApp() {
        recordedJourney(this)
        val list = Robolectric.buildActivity(TrackInfoListActivity::class.java).setup()
        // The finally block destroys the activity even when an assertion fails, so it does not
        // carry over into the next test.
        try {
            val activity = list.get()
            awaitUntil { activity.adapter != null }
            idle()
            val rows = activity.trackInfoListFragment.listView
            assertEquals(1, activity.adapter.count)
            val row = rows.getChildAt(0)
            val line = row.findViewById<TextView>(android.R.id.text2)!!.text.toString()
            assertTrue(line, line.startsWith("0.05 km   0:00:"))
        } finally {
            list.pause().stop().destroy()
        }
    }
}
