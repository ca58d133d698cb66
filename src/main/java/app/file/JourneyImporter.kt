/*
 * Walks rootDir recursively, keeps the files accepted by a JourneyQuery filter, and imports them
 * one at a time in a suspend function. For each file, loading runs on Dispatchers.IO. The summary
 * then goes to store.recordSample, and a true result skips the file. Otherwise a path is built
 * from the summary's times and coordinates, and fetchTrackLength is asked for a Long. The nodes
 * and snippets are then written with JourneyFiles.saveJourneyData. Outcomes go to failureHandler
 * or successHandler.
 */
@file:Suppress("UNCHECKED_CAST")

package app.file

import android.content.Context
import animation.JourneyQuery
import app.coroutine2.MultiRoleHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import luo.gpstracker.db.entity.TrackData
import java.io.File
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 将磁盘中的行程文件逐个导入
 *
 * @param rootDir       存放行程文件的根目录
 * @param store         数据存储
 * @param failureHandler  每个文件导入失败时回调，参数为 (File, 异常)
 * @param appContext    用于生成数据文件路径的上下文
 * @param successHandler  每个文件成功导入时回调，参数为 (File, 存储返回的 Long 值)
 */
class JourneyImporter(
    private val rootDir: File,
    private val store: MultiRoleHolder,
    private val failureHandler: (File, Exception) -> Unit,
    private val appContext: Context,
    private val successHandler: (File, Long) -> Unit
) {
    suspend fun importJourneys() {
        // 自顶向下递归遍历根目录，只保留符合条件的文件
        val journeyFilesIter = rootDir.walkTopDown().filter(JourneyQuery(24) as (File) -> Boolean)
        // 逐个加载并导入
        for (file in journeyFilesIter) {
            try {
                // 在 IO 线程加载行程摘要及其轨迹数据
                val (summary, journeyPair) = withContext(Dispatchers.IO) { loadTrackBackup(file.absolutePath) }

                // A null summary is reported as an IOException, and the loop moves to the next
                // file.
                if (summary == null) {
                    failureHandler.invoke(file, IOException("无法加载 JourneySummary: ${file.name}"))
                    continue
                }
                val apiCheck = store.recordSample(
                    summary.startTime,
                    summary.endTime,
                    summary.startLatitude,
                    summary.startLongitude,
                    summary.endLatitude,
                    summary.endLongitude
                )
                // A true result from recordSample is treated as data already present, so the file
                // is dropped before any path is built or anything is saved.
                if (apiCheck){
                    failureHandler.invoke(file, Exception("数据文件已经存在"))
                    continue
                }
                val (nodes, snippets) = journeyPair
                val filePath = JourneyFiles.buildJourneyFilePath(
                    appContext,
                    summary.startTime,
                    summary.endTime,
                    summary.startLatitude,
                    summary.startLongitude,
                    summary.endLatitude,
                    summary.endLongitude
                )
                val trackData = TrackData(journeyId = 0L, dataPath = filePath)
                // The Long returned here is the value later passed to successHandler.
                val dataSize = store.fetchTrackLength(summary, trackData)
                JourneyFiles.saveJourneyData(
                    trackData.dataPath,
                    summary,
                    nodes,
                    snippets,
                    JourneyQuery(25) as (String) -> Unit,
                    JourneyQuery(26) as (Throwable) -> Unit
                )
                successHandler.invoke(file, dataSize)
            } catch (e: Exception) {
                // Cancellation is rethrown so it ends the whole import instead of being reported
                // as a failure for this file while the loop goes on.
                if (e is CancellationException) throw e
                failureHandler.invoke(file, e)
            }
        }
    }
}
