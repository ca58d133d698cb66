@file:JvmName("JourneyReader")
package core.util

import android.content.Context
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import luo.gpstracker.db.DatabaseModule
import luo.gpstracker.db.entity.JourneySummary

/** The recorded journeys, newest first, from the app's journey database. */
fun allJourneys(context: Context): List<JourneySummary> {
    val database = DatabaseModule.createDatabase(context.applicationContext)
    try {
        return runBlocking { database.getJourneyDao().getAllJourneys().first() }
    } finally {
        database.close()
    }
}

/** A journey's recorded positions, from its track file; none when it has no track file. */
fun journeyTrack(context: Context, journeyId: Long): List<com.google.android.gms.maps.model.LatLng> {
    val database = DatabaseModule.createDatabase(context.applicationContext)
    try {
        val path = runBlocking { database.getTrackDataDao().getDataPath(journeyId) } ?: return emptyList()
        return runBlocking { app.file.loadTrackBackup(path) }.second.second
    } finally {
        database.close()
    }
}

/** Deletes a journey with its track file and its share of its day's totals. */
fun deleteJourney(context: Context, journey: JourneySummary) {
    val database = DatabaseModule.createDatabase(context.applicationContext)
    try {
        runBlocking {
            app.coroutine2.MultiRoleHolder(database.getJourneyDao(), database.getTrackDataDao(), database.getDailySummaryDao()).deleteJourney(journey)
        }
    } finally {
        database.close()
    }
}

/**
 * The journey's GPX file at the path (where the track screens share it from), made from its track
 * file by the journey export when it is not there yet.
 */
fun writeGpx(context: Context, journey: JourneySummary, path: String) {
    val target = java.io.File(path)
    if (target.exists()) return
    val database = DatabaseModule.createDatabase(context.applicationContext)
    val dataPath = try {
        runBlocking { database.getTrackDataDao().getDataPath(journey.id) }
    } finally {
        database.close()
    } ?: return
    val (points, latLngs) = runBlocking { app.file.loadTrackBackup(dataPath) }.second
    val track = app.historydetail.TrackInfoData(
        ArrayList(points.map { it.time }), ArrayList(points.map { it.elapsedTime }), ArrayList(points.map { it.speed }),
        ArrayList(points.map { it.altitude }), latLngs, ArrayList(points.map { it.distance })
    )
    val units = app.historydetail.UnitsState(app.activity.SpeedUnit.KMH, app.activity.DistanceUnit.KILOMETER, app.activity.AltitudeUnit.METER)
    val gpx = app.historydetail.TrackExporter(context, journey, track, units).exportGpx().file
    target.parentFile!!.mkdirs()
    gpx.renameTo(target)
}
