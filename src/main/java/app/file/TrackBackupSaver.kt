/*
 * Writes a journey backup as a gzip-compressed JSON file with a version number, the serialized
 * summary and a "data" array, built by pairing each track point with the coordinate at the same
 * index. The result goes to the onSuccess or onError callbacks, and nothing is thrown back to the
 * caller. Gson streams each element straight into one JsonWriter, so no full JSON string is built
 * in memory.
 */
package app.file

import android.util.Log
import app.tracking.TrackPoint
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.stream.JsonWriter
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.file.TrackPointData
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.zip.GZIPOutputStream

object TrackBackupSaver {
    suspend fun save(
        points: List<TrackPoint>,
        latLngs: List<LatLng>,
        onError: (Exception) -> Unit,
        path: String,
        onSuccess: (String) -> Unit,
        summary: JourneySummary
    ) {
        // Each point is paired with latLngs at the same index, so a size mismatch is reported
        // through onError before any file or directory is created.
        if (points.size != latLngs.size) {
            onError(IllegalArgumentException("数据不匹配"))
            return
        }

        // Closed last, after the streams; a failure there is only logged.
        var writer: JsonWriter? = null
        try {
            val file = File(path)
            file.parentFile?.mkdirs()
            Log.d("TrackBackupUtil", "保存轨迹数据到文件: ${file.absolutePath}")
            // Closing the nested writers flushes buffered text and writes the gzip trailer, so the
            // length logged afterwards is the finished file.
            GZIPOutputStream(FileOutputStream(file)).use { stream ->
                BufferedWriter(OutputStreamWriter(stream)).use { bufferedWriter ->
                    val jsonWriter = JsonWriter(bufferedWriter)
                    writer = jsonWriter
                    jsonWriter.beginObject()
                    // The cast picks JsonWriter's Number overload for the Kotlin Int.
                    jsonWriter.name("version").value(1 as Number)
                    jsonWriter.name("summary")
                    Gson().toJson(summary, JourneySummary::class.java, jsonWriter)
                    jsonWriter.name("data").beginArray()
                    val gson = Gson()
                    // One object per point: three points give a "data" array of three entries.
                    points.forEachIndexed { index, trackPoint ->
                        val latLng = latLngs[index]
                        gson.toJson(
                            TrackPointData(
                                trackPoint.time,
                                trackPoint.elapsedTime,
                                trackPoint.speed,
                                trackPoint.altitude,
                                trackPoint.distance,
                                latLng.latitude,
                                latLng.longitude,
                            ),
                            TrackPointData::class.java,
                            jsonWriter
                        )
                    }
                    jsonWriter.endArray()
                    jsonWriter.endObject()
                }
            }
            // Integer division rounds down, so a 2047-byte file logs as 1KB.
            Log.i("TrackBackupUtil", "保存成功: $path (${file.length() / 1024}KB)")
            onSuccess(path)
        } catch (e: Exception) {
            Log.e("TrackBackupUtil", "保存失败", e)
            onError(e)
        } finally {
            try {
                writer?.close()
            } catch (e: IOException) {
                Log.w("TrackBackupUtil", "关闭 JsonWriter 失败", e)
            }
        }
    }
}
