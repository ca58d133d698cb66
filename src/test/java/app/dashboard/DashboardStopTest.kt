/*
 * Records, pauses, resumes and stops through the sheet buttons, waiting for each state in turn. It
 * then checks that one journey is in the database and the dashboard is back at its idle prompt.
 */
package app.dashboard

import app.activity.LocationSource
import app.tracking.RecordState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import luo.gpstracker.db.DatabaseModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardStopTest : DashboardHost() {
    @Test
    fun stopSavesTheJourneyAndTheFiguresStartOver() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val data = startRecording(activity)
        // A single 10 m/s fix, so the saved journey has a point.
        fix(50.0, 10f)
        sheetButton(activity, "Pause")
        awaitUntil { data.trackState.value.recordState == RecordState.PAUSED }
        sheetButton(activity, "Resume")
        awaitUntil { data.trackState.value.recordState == RecordState.RECORDING }
        sheetButton(activity, "Stop")
        // Stopping is complete once isAllowed turns false, so the database is read only after
        // that.
        awaitUntil { !data.trackState.value.isAllowed }
        val database = DatabaseModule.createDatabase(app)
        // A fresh database instance reads what the service wrote.
        assertEquals(1, runBlocking { database.getJourneyDao().getAllJourneys().first() }.size)
        idle()
        assertTrue("Tap to start" in texts(activity.window.decorView))
    }
}
