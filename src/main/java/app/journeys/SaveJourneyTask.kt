package app.journeys

import android.content.Context
import android.os.Build
import app.coroutine2.MultiRoleHolder
import app.file.JourneyFiles
import app.tracking.CurrentTrackData
import app.tracking.TrackPoint
import com.google.android.gms.maps.model.LatLng
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.db.entity.TrackData
import luo.gpstracker.defaults.types.ActivityType

/**
 * Saves a finished recording as a journey, launched by the record button when the user stops:
 * the duplicate check, the journey and its track row through the repository, then the track file.
 * onFinished runs once the file is written, onError with any failure.
 */
class SaveJourneyTask(
    val snapshot: CurrentTrackData,
    val trackPoints: List<TrackPoint>,
    val latLngs: List<*>,
    val repository: MultiRoleHolder,
    val context: Context,
    val activityType: ActivityType,
    val onFinished: () -> Unit,
    val onError: (Throwable) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val points = latLngs as List<LatLng>
            val start = points.first()
            val end = points.last()
            val endTime = snapshot.currentTime
            // 判断是否已有相同记录
            if (repository.recordSample(snapshot.startTime, endTime, start.latitude, start.longitude, end.latitude, end.longitude)) {
                onError(IllegalStateException("已有相同的行程记录，保存已取消"))
                return
            }
            val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
            // The day's local midnight, as the daily summary groups journeys.
            val startOfDay = Calendar.getInstance().apply {
                timeInMillis = snapshot.startTime
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            val summary = JourneySummary(
                startTime = snapshot.startTime,
                endTime = endTime,
                startLatitude = start.latitude,
                startLongitude = start.longitude,
                endLatitude = end.latitude,
                endLongitude = end.longitude,
                startAddress = null,
                endAddress = null,
                distance = snapshot.currentDistance,
                totalTime = snapshot.allDuration,
                pausedTime = snapshot.pauseDuration,
                maxSpeed = snapshot.maxSpeed,
                avgSpeed = snapshot.avgSpeed,
                title = format.format(Date(snapshot.startTime)) + " - " + format.format(Date(endTime)),
                description = "",
                activityType = activityType,
                recordTime = snapshot.recordDuration,
                deviceModel = "${Build.MODEL} ${Build.BRAND}",
                localStartOfDayUtc = startOfDay
            )
            val path = JourneyFiles.buildJourneyFilePath(
                context, snapshot.startTime, endTime, start.latitude, start.longitude, end.latitude, end.longitude
            )
            val trackData = TrackData(journeyId = 0L, dataPath = path)
            repository.fetchTrackLength(summary, trackData)
            JourneyFiles.saveJourneyData(path, summary, trackPoints, points, { onFinished() }, onError)
        } catch (e: Exception) {
            onError(e)
        }
    }
}
