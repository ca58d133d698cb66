/*
 * Deletes and reads gzip-compressed JSON backups of a journey. The reader streams the root object
 * field by field: a version above 1 aborts, the summary is parsed straight into JourneySummary,
 * and each data element is split into a TrackPoint and a LatLng. Every failure, including a
 * missing file, a missing summary or a thrown exception, yields a null summary with two empty
 * lists, so callers only need to check the summary.
 */
package app.file

import android.util.Log
import app.tracking.TrackPoint
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.file.TrackPointData

/**
 * 删除指定路径的文件
 * @param filePath 要删除的文件路径
 * @return 是否删除成功
 */
 suspend fun deleteTrackBackup(filePath: String): Boolean {
    // Returns true only when the file existed and delete succeeded; a missing file or any thrown
    // exception gives false.
    return try {
        val file = File(filePath)
        if (file.exists()) {
            val success = file.delete()
            if (success) {
                Log.d("TrackBackupUtil", "删除文件成功: $filePath")
            } else {
                Log.e("TrackBackupUtil", "删除文件失败: $filePath")
            }
            success
        } else {
            Log.w("TrackBackupUtil", "文件不存在，不需要删除: $filePath")
            // A missing file counts as not deleted, so callers cannot tell it apart from a failed
            // delete by the result alone.
            false
        }
    } catch (e: Exception) {
        Log.e("TrackBackupUtil", "删除文件异常: $filePath, 错误: ${e.message}", e)
        false
    }
}
/**
 * 从压缩文件加载轨迹备份数据
 * @param filePath 文件路径
 * @return 行程摘要、轨迹点列表与坐标列表；失败时摘要为 null
 */
 suspend fun loadTrackBackup(filePath: String): Pair<JourneySummary?, Pair<List<TrackPoint>, List<LatLng>>> {
    try {
        val file = File(filePath)
        if (!file.exists()) {
            Log.e("TrackBackupUtil", "文件不存在: $filePath")
            return Pair(null, Pair(emptyList(), emptyList()))
        }
        val trackPoints = mutableListOf<TrackPoint>()
        val latLngList = mutableListOf<LatLng>()
        // 使用流式解析避免一次性加载整个文件
        FileInputStream(file).use { fis ->
        BufferedReader(
            InputStreamReader(GZIPInputStream(fis)),
            8192  // 8KB缓冲区
        ).use { reader ->
            val gson = Gson()
            // Declared as a var outside the JsonReader block so the summary parsed inside it is
            // still readable after the loop.
            var jump: JourneySummary? = null
            // 创建JsonReader进行流式解析
            JsonReader(reader).apply {
                // 开始解析根对象
                beginObject()
                // 遍历所有字段
                while (hasNext()) {
                    // Root fields may come in any order; unknown ones are skipped, and a file with
                    // no version field is read as supported.
                    when (val name = nextName()) {
                        "version" -> {
                            val version = nextInt()
                            if (version > 1) {
                                Log.e("TrackBackupUtil", "不支持的版本: $version")
                                // Returning here leaves the use blocks, closing the reader and
                                // file, and drops any points already parsed.
                                return Pair(null, Pair(emptyList(), emptyList()))
                            }
                        }
                        "summary" -> {
                            // Directly parse the JourneySummary entity
                            jump = gson.fromJson(this, JourneySummary::class.java)
                        }
                        "data" -> {
                            // 解析数据数组
                            beginArray()
                            while (hasNext()) {
                                // 解析单个数据点并映射到运行时模型
                                val linkedTreeMap = gson.fromJson<TrackPointData>(this, TrackPointData::class.java)
                                trackPoints.add(
                                    TrackPoint(
                                        linkedTreeMap.t,
                                        linkedTreeMap.d,
                                        linkedTreeMap.s,
                                        linkedTreeMap.a,
                                        linkedTreeMap.dist
                                    )
                                )
                                latLngList.add(LatLng(linkedTreeMap.lat, linkedTreeMap.lng))
                            }
                            endArray()
                        }
                        else -> {
                            // 跳过未知字段
                            skipValue()
                        }
                    }
                }
                // 结束解析根对象
                endObject()
            }
            // Copied into a val so the null check below can smart-cast it.
            val loaded = jump
            // 验证数据完整性
            if (loaded == null) {
                Log.e("TrackBackupUtil", "未找到 JourneySummary 数据")
                // Points already read are discarded when no summary was found.
                return Pair(null, Pair(emptyList(), emptyList()))
            }
            // 复制摘要：第一个字段置为 0，第 23 个字段置为 false，其余字段保持不变
            val summary = loaded.copy(
                0L,
                loaded.component2(),
                loaded.component3(),
                loaded.component4(),
                loaded.component5(),
                loaded.component6(),
                loaded.component7(),
                loaded.component8(),
                loaded.component9(),
                loaded.component10(),
                loaded.component11(),
                loaded.component12(),
                loaded.component13(),
                loaded.component14(),
                loaded.component15(),
                loaded.component16(),
                loaded.component17(),
                loaded.component18(),
                loaded.component19(),
                loaded.component20(),
                loaded.component21(),
                loaded.component22(),
                false,
                loaded.component24()
            )
            // The returned lists are the same mutable lists filled above.
            return Pair(summary,Pair( trackPoints,latLngList))
        }
        }
    } catch (e: Exception) {
        // Errors from the file, the gzip stream or malformed JSON all end here, and only the
        // message is logged, not the stack trace.
        Log.e("TrackBackupUtil", "加载文件失败: $filePath, 错误信息: ${e.message}")
        return Pair(null, Pair(emptyList(), emptyList()))
    }
}
