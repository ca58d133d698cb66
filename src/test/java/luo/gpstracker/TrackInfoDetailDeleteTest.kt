package luo.gpstracker

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.dashboard.DashboardHost
import app.journeys.recordedJourney
import core.util.allJourneys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class TrackInfoDetailDeleteTest : DashboardHost() {
    @Test
    fun theDetailPageShowsTheJourneyAndItsDeleteRemovesIt() {
        recordedJourney(this)
        val list = Robolectric.buildActivity(TrackInfoListActivity::class.java).setup()
        val listActivity = list.get()
        awaitUntil { listActivity.adapter != null }
        idle()
        val rows = listActivity.trackInfoListFragment.listView
        rows.performItemClick(rows.getChildAt(0), 0, 0)
        val detail = Robolectric.buildActivity(TrackInfoDetailActivity::class.java, shadowOf(listActivity).nextStartedActivity).setup()
        val activity = detail.get()
        idle()
        val page = activity.pagerAdapter.instantiateItem(activity.dayPager, 0) as androidx.fragment.app.Fragment
        val lines = (0 until (page.view as android.view.ViewGroup).childCount).map { ((page.view as android.view.ViewGroup).getChildAt(it) as TextView).text.toString() }
        assertTrue(lines.toString(), "Distance: 0.05 km" in lines)
        activity.trashButton.performClick()
        idle()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitUntil { activity.isFinishing }
        assertEquals(0, allJourneys(app).size)
        list.resume()
        idle()
        assertEquals(0, listActivity.adapter.count)
        detail.pause().stop().destroy()
        list.pause().stop().destroy()
    }
}
