/*
 * Imports one GPX file as a journey. SuspendTask parses the file on the IO dispatcher into a
 * string summary map, track points and start and end LatLngs. The repository is asked whether a
 * matching journey exists, and a duplicate ends the import. A JourneySummary and a TrackData path
 * are then built and handed to JourneyFiles.saveJourneyData. Any failure goes to onError together
 * with the file, while coroutine cancellation is rethrown.
 */
@file:Suppress("UNCHECKED_CAST")

package app.gpx

import android.content.Context
import animation.DispatchLambda
import animation.DrawLambda
import app.activity.ActivityTypeParser
import app.compose.ComposeLambda
import app.coroutine2.MultiRoleHolder
import app.file.JourneyFiles
import app.tasks.SuspendTask
import app.tracking.TrackPoint
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.db.entity.TrackData
import luo.gpstracker.defaults.types.ActivityType
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

object GpxFileImporter {
    /**
     * Turns "H:M:S" into milliseconds: "01:02:03" gives (3600+120+3)*1000 = 3723000. A non-numeric
     * part counts as 0, and any other number of parts (such as "1:30") gives 0.
     */
    fun parseDurationMillis(s: String): Long {
        val parts = s.split(":")
        return if (parts.size == 3) {
            val h = parts[0].toLongOrNull() ?: 0
            val m = parts[1].toLongOrNull() ?: 0
            val sec = parts[2].toLongOrNull() ?: 0
            ((h * 3600 + m * 60 + sec) * 1000)
        } else 0L
    }

    suspend fun importFile(
        context: Context,
        file: File,
        repository: MultiRoleHolder,
        onSaved: ComposeLambda,
        onError: SaveCallbackAdapter
    ) {
        try {
            withContext(Dispatchers.IO) {
                try {
                    // SuspendTask(file, null, 1) is cast to a block that yields the summary map
                    // paired with (points, startAndEndPoints).
                    val (summaryMap, pointsPair) = withContext(Dispatchers.IO, SuspendTask(file, null, 1) as suspend CoroutineScope.() -> Pair<Map<String, String>, Pair<List<TrackPoint>, List<LatLng>>>)
                    val (points, startAndEndPoints) = pointsPair
                    // SimpleDateFormat.parse throws ParseException on text it cannot parse,
                    // including the "" used for a missing key. Such a time ends the import through
                    // the catch below rather than falling back to 0.
                    val startTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(
                        summaryMap["startTime"] ?: ""
                    )?.time ?: 0L
                    val endTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(
                        summaryMap["endTime"] ?: ""
                    )?.time ?: 0L
                    // A missing coordinate becomes 0.0, but a malformed one throws
                    // NumberFormatException and is reported through onError.
                    val startLatitude = summaryMap["startLat"]?.toDouble() ?: 0.0
                    val startLongitude = summaryMap["startLng"]?.toDouble() ?: 0.0
                    val endLatitude = summaryMap["endLat"]?.toDouble() ?: 0.0
                    val endLongitude = summaryMap["endLng"]?.toDouble() ?: 0.0

                    // A true result means a journey with these times and endpoints is already
                    // stored. An "already exists" exception is then reported and the block returns
                    // before anything is saved.
                    if (repository.recordSample(
                            startTime,
                            endTime,
                            startLatitude,
                            startLongitude,
                            endLatitude,
                            endLongitude
                        )
                    ) {
                        onError.invoke(file, Exception("数据文件已经存在"))
                        return@withContext
                    }
                    val distance = summaryMap["distance"]?.toFloat() ?: 0f
                    val maxSpeed = summaryMap["maxSpeed"]?.toFloat() ?: 0f
                    val avgSpeed = summaryMap["avgSpeed"]?.toFloat() ?: 0f
                    val title = summaryMap["title"] ?: ""
                    val description = summaryMap["description"] ?: ""
                    // A missing vehicle defaults to "CAR" before it is mapped to an ActivityType.
                    val vehicle = summaryMap["vehicle"] ?: "CAR"
                    // A missing duration parses as 0 ms.
                    val duration = parseDurationMillis(summaryMap["duration"] ?: "00:00:00")
                    val activityType = ActivityTypeParser.parseActivityType(vehicle)
                    // The day the list and the daily summary group the journey under: the start's
                    // local midnight (0 put every imported journey on 1 January 1970).
                    val startOfDay = Calendar.getInstance().apply {
                        timeInMillis = startTime
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }.timeInMillis
                    // Positional fields: the leading 0L, duration passed in two slots, and
                    // startOfDay last.
                    val summary = JourneySummary(
                        0L,
                        startTime,
                        endTime,
                        startLatitude,
                        startLongitude,
                        endLatitude,
                        endLongitude,
                        null,
                        null,
                        distance,
                        duration,
                        0L,
                        maxSpeed,
                        avgSpeed,
                        title,
                        description,
                        activityType,
                        duration,
                        false,
                        false,
                        "Model",
                        false,
                        false,
                        startOfDay
                    )
                    // The storage path comes from the same times and coordinates used for the
                    // duplicate check.
                    val fileName = JourneyFiles.buildJourneyFilePath(
                        context,
                        startTime,
                        endTime,
                        startLatitude,
                        startLongitude,
                        endLatitude,
                        endLongitude
                    )

                    val journeyData = TrackData(0L, 0L, fileName)
                    // The result of storing the summary and track record is kept for the success
                    // callback.
                    val recordedTime = repository.fetchTrackLength(
                        summary, journeyData
                    )
                    // Success goes to DrawLambda(recordedTime, onSaved, 2) and failure to
                    // DispatchLambda(14, onError, file).
                    JourneyFiles.saveJourneyData(
                        filePath = journeyData.dataPath,
                        summary = summary,
                        dataPoints = points,
                        waypoints = startAndEndPoints,
                        onSuccess = DrawLambda(recordedTime, onSaved, 2) as (String) -> Unit,
                        onError = DispatchLambda(14, onError, file) as (Throwable) -> Unit
                    )
                } catch (e: Exception) {
                    // Cancellation is rethrown so the coroutine can stop, and every other
                    // exception is reported with this file.
                    if (e is CancellationException) throw e
                    onError.invoke(file, e)
                }
            }
        } catch (e: Exception) {
            // This catches what escapes the withContext block, including an exception thrown by
            // onError inside the inner catch.
            if (e is CancellationException) throw e
            onError.invoke(file, e)
        }
    }

}
