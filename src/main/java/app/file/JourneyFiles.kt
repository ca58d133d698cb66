/*
 * Builds the storage path for a journey's compressed JSON file and hands saving and summary
 * updates to helper routines on the IO dispatcher. The path nests the file under year, month and
 * day folders in the app's internal files directory. The file name is the start timestamp plus a
 * SHA-256 hash of the journey's identity and endpoints. The path from buildJourneyFilePath is what
 * saveJourneyData and updateJourneySummary take as filePath. Both report results only through
 * their callbacks.
 */
package app.file

import android.content.Context
import app.tracking.TrackPoint
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import luo.gpstracker.db.entity.JourneySummary
import java.io.File
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object JourneyFiles {
    /**
     * Locale.US keeps the digits ASCII on any device locale, and each format uses the default time
     * zone.
     */
    val YEAR_FORMAT = SimpleDateFormat("yyyy", Locale.US)
    val YEAR_MONTH_FORMAT = SimpleDateFormat("yyyy_MM", Locale.US)
    val DAY_FORMAT = SimpleDateFormat("yyyy_MM_dd", Locale.US)
    val TIMESTAMP_FORMAT = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US)

    /**
     * 构建行程文件路径
     */
    fun buildJourneyFilePath(
        context: Context,
        startTime: Long,
        journeyId: Long,
        startLatitudeGcj02: Double,
        startLongitudeGcj02: Double,
        endLatitudeGcj02: Double,
        endLongitudeGcj02: Double
    ): String {
        // The same start time, id and endpoints always give the same 64-character lowercase hex
        // name, since %02x gives two digits for every one of the 32 digest bytes. Longitude comes
        // before latitude in the hashed text, so changing any coordinate changes the name.
        val hash = MessageDigest.getInstance("SHA-256")
            .digest("$startTime-$journeyId-$startLongitudeGcj02-$startLatitudeGcj02-$endLongitudeGcj02-$endLatitudeGcj02".toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        
        val date = Date(startTime)
        // Each folder level repeats the wider prefix, giving
        // yyyy/yyyy_MM/yyyy_MM_dd/timestamp(hash).json.gz, so names sort by start time at every
        // level.
        val fileName = StringBuilder().apply {
            append("gps/json")
            append("/")
            append(YEAR_FORMAT.format(date))
            append("/")
            append(YEAR_MONTH_FORMAT.format(date))
            append("/")
            append(DAY_FORMAT.format(date))
            append("/")
            append(TIMESTAMP_FORMAT.format(date))
            append("(")
            append(hash)
            append(").json.gz")
        }.toString()
        
        // Only the path is built here and no directories are created.
        return File(context.filesDir, fileName).absolutePath
    }
    
    /**
     * 保存行程数据到文件
     */
    suspend fun saveJourneyData(
        filePath: String,
        summary: JourneySummary,
        dataPoints: List<*>,
        waypoints: List<*>,
        onSuccess: (String) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // The caller suspends while the save runs off the main thread.
        withContext(Dispatchers.IO) {
            TrackBackupSaver.save(dataPoints as List<TrackPoint>, waypoints as List<LatLng>, onError, filePath, onSuccess, summary)
        }
    }
    
    /**
     * 更新行程摘要信息
     */
    suspend fun updateJourneySummary(
        filePath: String,
        summary: JourneySummary,
        onSuccess: (String) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        withContext(Dispatchers.IO) {
            // State 0 selects the summary rewrite, and the arguments are given in the order its
            // casts expect: path, error callback, success callback, summary.
            JourneyTaskLambda(0, filePath, onError, onSuccess, summary).invokeSuspend()
        }
    }
}
