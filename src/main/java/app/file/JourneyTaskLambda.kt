/*
 * Runs a piece of suspend work chosen by an integer state, with four untyped arguments cast to
 * what that state needs. Here only state 0 does anything: it rewrites an existing gzip JSON
 * journey file with a new summary. It keeps the file's version and data points, writes them with
 * the summary to a temporary file in the same folder, then deletes the original and renames the
 * temporary file over it. Outcomes go to the callbacks, and any other state value passes through
 * the when without effect.
 */
package app.file

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.file.TrackPointData

/**
 * Suspend task whose work is selected by [state]; the arguments are interpreted per state.
 */
class JourneyTaskLambda(
    val state: Int,
    val input: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?
) {
    suspend fun invokeSuspend() {
        when (state) {
            0 -> {
                // These casts sit outside the try, so arguments of the wrong type throw to the
                // caller instead of reaching onError.
                val path = input as String
                val onError = firstArg as (Throwable) -> Unit
                val onDone = secondArg as (String) -> Unit
                val summary = thirdArg as JourneySummary

                try {
                    val file = File(path)
                    // A missing file is reported and nothing is written.
                    if (!file.exists()) {
                        onError.invoke(FileNotFoundException("文件不存在"))
                        return
                    }

                    val gson = Gson()
                    val dataPoints = mutableListOf<TrackPointData>()
                    // Stays 0 when the file has no version field.
                    var version = 0

                    // 1. 读取旧数据
                    file.inputStream().use { input ->
                    BufferedReader(InputStreamReader(GZIPInputStream(input))).use { reader ->
                        val jsonReader = JsonReader(reader)
                        // The file must be one top-level object. Every other field, including any
                        // old summary, is skipped and so dropped from the rewrite.
                        jsonReader.beginObject()
                        while (jsonReader.hasNext()) {
                            when (jsonReader.nextName()) {
                                "version" -> version = jsonReader.nextInt()
                                "data" -> {
                                    jsonReader.beginArray()
                                    while (jsonReader.hasNext()) {
                                        // Each element is read by Gson straight from the stream,
                                        // and all points are held in memory until written back.
                                        dataPoints.add(gson.fromJson<TrackPointData>(jsonReader, TrackPointData::class.java))
                                    }
                                    jsonReader.endArray()
                                }
                                else -> jsonReader.skipValue()
                            }
                        }
                        jsonReader.endObject()
                    }
                    }

                    // 2. 写入临时文件
                    val tempFile = File(file.parentFile, "temp.json.gz")
                    // The temporary file sits in the same folder as the target, so the later
                    // rename stays within one directory.
                    GZIPOutputStream(tempFile.outputStream()).use { gzipOutputStream ->
                        BufferedWriter(OutputStreamWriter(gzipOutputStream)).use { writer ->
                            val jsonWriter = JsonWriter(writer)
                            jsonWriter.beginObject()
                            // Fields are written in the order version, summary, data.
                            jsonWriter.name("version").value(version)
                            jsonWriter.name("summary")
                            gson.toJson(summary, JourneySummary::class.java, jsonWriter)
                            jsonWriter.name("data").beginArray()
                            for (dataPoint in dataPoints) {
                                gson.toJson(dataPoint, TrackPointData::class.java, jsonWriter)
                            }
                            jsonWriter.endArray()
                            jsonWriter.endObject()
                            // Leaving the use blocks closes the gzip stream and writes its trailer
                            // before step 3 swaps the files.
                            jsonWriter.close()
                        }
                    }

                    // 3. 替换文件
                    if (!file.delete()) {
                        // If deletion fails, the original is kept and the temporary file remains
                        // beside it.
                        onError.invoke(IOException("无法删除原文件"))
                        return
                    }
                    // The original is already deleted here, so a failed rename leaves the data
                    // only in temp.json.gz.
                    if (!tempFile.renameTo(file)) {
                        onError.invoke(IOException("无法重命名临时文件"))
                        return
                    }
                    // Success reports the original path, which now holds the rewritten content.
                    onDone.invoke(path)
                } catch (e: Exception) {
                    // Read errors, malformed JSON and write errors before step 3 all land here
                    // with the original file unchanged.
                    onError.invoke(e)
                }
            }
            // Kinds 1 to 4 and the default (AMap markers, a flow plumbing launch, a permission
            // result, the detail's units), which nothing creates, wait in
            // JourneyTaskLambdaBranches.kt.
        }
    }
}
