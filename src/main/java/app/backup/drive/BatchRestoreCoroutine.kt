/*
 * Restores files from a named cloud drive folder into a directory under the app's private files
 * directory, as the body of a background restore worker. restoreBatch runs a fixed sequence: it
 * reads the worker's input data, prepares the local directory, builds a drive service, finds the
 * cloud folder, lists its files, then downloads them one by one. Before each stage and around each
 * file it calls BatchRestoreWorker.reportRestoreProgress, so observers see the stage message,
 * counts and the isStarted flag change over time. Every return hands back output data with the
 * current, total, message resource id, started and timestamp keys, so callers read the outcome
 * from there. isInsideDirectory checks each download target against the local directory before any
 * bytes are written.
 */
package app.backup.drive

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import androidx.work.ListenableWorker.Result
import androidx.work.workDataOf
import app.dispatch.MultiTypeAdapter
import app.drive.DriveServiceCreator
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import luo.gpstracker.R
import luo.gpstracker.backup.googledrive.worker.restore.BatchRestoreWorker

/**
 * Compares canonical paths, so ".." segments and symlinks are resolved before the test, and it
 * accepts only strict descendants. For example, with base /data/files/backup, the name "a.gpx"
 * resolves to /data/files/backup/a.gpx and passes, "../x" resolves to /data/files/x and fails, and
 * an empty name resolves to the base itself and fails. Path.startsWith matches whole name
 * elements, so /data/files/backup2 is not treated as inside /data/files/backup.
 */
private fun isInsideDirectory(baseDir: File, target: File): Boolean {
    val basePath = baseDir.canonicalFile.toPath()
    val targetPath = target.canonicalFile.toPath()
    return targetPath != basePath && targetPath.startsWith(basePath)
}

/**
 * Each stage needs the previous one's result. A missing input or a failed service or query returns
 * failure. Finding no folder or no files returns success with zero counts. Single download
 * failures never fail the work; they are only counted.
 */
suspend fun restoreBatch(worker: BatchRestoreWorker): Result {
        Log.d("BatchRestoreWorker", "🟢 doWork() 开始（还原）")

        // 上报进度
        BatchRestoreWorker.reportRestoreProgress(
            worker,
            current = 0,
            total = 0,
            success = 0,
            failure = 0,
            messageResId = R.string.restore_prep_data,
            isStarted = false,
            timestamp = System.currentTimeMillis()
        )
       // 1️⃣ 获取输入参数
        val LOCAL_BASE_DIR = worker.inputData.getString("key_restore_input_directory")
        // A missing directory name stops the work before any network call, with
        // restore_error_no_input as the message.
        if (LOCAL_BASE_DIR == null) {
            Log.e("BatchRestoreWorker", "❌ 未提供本地目录路径")
            return Result.failure(workDataOf(
                "restore_progress_current" to 0,
                "restore_progress_total" to 0,
                "restore_progress_message_res_id" to R.string.restore_error_no_input,
                "restore_progress_started" to false,
                "timestamp" to System.currentTimeMillis()
            ))
        }

        // An absent extension array becomes an empty list. Its meaning as a filter is left to
        // listFileNamesAndIds.
        val extensions = worker.inputData.getStringArray("key_restore_input_extension") ?: emptyArray()

        // When no cloud folder name is supplied, the app's package name is used as the folder
        // name.
        val EXAMINE_CLOUD_FOLDER = worker.inputData.getString("key_restore_cloud_folder_name")
            ?: worker.applicationContext.packageName

        Log.d("BatchRestoreWorker", "📥 输入参数: localDirPath=$LOCAL_BASE_DIR, extFilter=$extensions, cloudFolderName=$EXAMINE_CLOUD_FOLDER")

        // 2️⃣ 初始化本地目录
        val localDir = File(worker.applicationContext.filesDir, LOCAL_BASE_DIR)
        // The directory name is resolved under filesDir. If the directory is missing it is created
        // together with its parents, and a failed mkdirs ends the work.
        if (localDir.exists().not()) {
            if (localDir.mkdirs().not()) {
                Log.e("BatchRestoreWorker", "❌ 本地目录创建失败: ${localDir.absolutePath}")
                return Result.failure(workDataOf(
                    "restore_progress_current" to 0,
                    "restore_progress_total" to 0,
                    "restore_progress_message_res_id" to R.string.restore_error_create_dir,
                    "restore_progress_started" to false,
                    "timestamp" to System.currentTimeMillis()
                ))
            }
        } else if (localDir.isDirectory.not()) {
            // The path exists but is not a directory, for example a regular file, so downloads
            // cannot be placed in it.
            Log.e("BatchRestoreWorker", "❌ 本地目录无效: ${localDir.absolutePath}")
            return Result.failure(workDataOf(
                "restore_progress_current" to 0,
                "restore_progress_total" to 0,
                "restore_progress_message_res_id" to R.string.restore_error_invalid_dir,
                "restore_progress_started" to false,
                "timestamp" to System.currentTimeMillis()
            ))
        }
        Log.d("BatchRestoreWorker", "✅ 本地目录就绪: ${localDir.absolutePath}")

        // 3️⃣ 初始化 DriveHelper
        BatchRestoreWorker.reportRestoreProgress(
            worker,
            current = 0,
            total = 0,
            success = 0,
            failure = 0,
            messageResId = R.string.restore_init_service,
            isStarted = false,
            timestamp = System.currentTimeMillis()
        )

        // The service is built on the IO dispatcher. A null result ends the work with
        // restore_error_init_service.
        val driveService = withContext(Dispatchers.IO) {
            DriveServiceCreator(worker.applicationContext).create()
        }
        if (driveService == null) {
            Log.e("BatchRestoreWorker", "❌ DriveService 初始化失败")
            return Result.failure(workDataOf(
                "restore_progress_current" to 0,
                "restore_progress_total" to 0,
                "restore_progress_message_res_id" to R.string.restore_error_init_service,
                "restore_progress_started" to false,
                "timestamp" to System.currentTimeMillis()
            ))
        }

        // All folder queries, listings and downloads below go through this single adapter.
        val driveHelper = MultiTypeAdapter(driveService,4 + 1)

        // 4️⃣ 查询云端文件夹
        BatchRestoreWorker.reportRestoreProgress(
            worker,
            current = 0,
            total = 0,
            success = 0,
            failure = 0,
            messageResId = R.string.restore_query_folder,
            isStarted = false,
            timestamp = System.currentTimeMillis()
        )

        val folderList = withContext(Dispatchers.IO) {
            driveHelper.findFoldersByName(EXAMINE_CLOUD_FOLDER)
        }
        // Null means the query itself failed, which is reported as failure. An empty list is
        // handled separately just below.
        if (folderList == null) {
            Log.e("BatchRestoreWorker", "❌ 查询云端文件夹失败")
            return Result.failure(workDataOf(
                "restore_progress_current" to 0,
                "restore_progress_total" to 0,
                "restore_progress_message_res_id" to R.string.restore_error_query_folder,
                "restore_progress_started" to false,
                "timestamp" to System.currentTimeMillis()
            ))
        }
        // A missing cloud folder means there is nothing to restore, so the work succeeds with
        // restore_no_folder rather than failing.
        if (folderList.isEmpty()) {
            Log.i("BatchRestoreWorker", "📁 云端目录不存在")
            return Result.success(workDataOf(
                "restore_progress_current" to 0,
                "restore_progress_total" to 0,
                "restore_progress_message_res_id" to R.string.restore_no_folder,
                "restore_progress_started" to false,
                "timestamp" to System.currentTimeMillis()
            ))
        }

        // If several folders share the name, only the first one returned is restored from.
        val folderId = folderList.first().id

        // 5️⃣ 列出云端文件
        BatchRestoreWorker.reportRestoreProgress(
            worker,
            current = 0,
            total = 0,
            success = 0,
            failure = 0,
            messageResId = R.string.restore_query_files,
            isStarted = false,
            timestamp = System.currentTimeMillis()
        )

        val fileList = withContext(Dispatchers.IO) {
            driveHelper.listFileNamesAndIds(folderId, extensions.toList())
        }
        // As with the folder query, null means the listing failed. An empty list falls through to
        // the total == 0 branch.
        if (fileList == null) {
            Log.e("BatchRestoreWorker", "❌ 获取云端文件列表失败")
            return Result.failure(workDataOf(
                "restore_progress_current" to 0,
                "restore_progress_total" to 0,
                "restore_progress_message_res_id" to R.string.restore_error_query_files,
                "restore_progress_started" to false,
                "timestamp" to System.currentTimeMillis()
            ))
        }

        val total = fileList.size
        Log.d("BatchRestoreWorker", "📂 待还原文件数: $total")

        // 准备下载相关进度信息
        if (total == 0) {
            // The no-files message is both reported as progress and returned, so live observers
            // and the final result agree.
            BatchRestoreWorker.reportRestoreProgress(
            worker,
            current = 0,
            total = 0,
            success = 0,
            failure = 0,
            messageResId = R.string.restore_no_files,
            isStarted = false,
            timestamp = System.currentTimeMillis()
        )
            return Result.success(workDataOf(
                "restore_progress_current" to 0,
                "restore_progress_total" to 0,
                "restore_progress_message_res_id" to R.string.restore_no_files,
                "restore_progress_started" to false,
                "timestamp" to System.currentTimeMillis()
            ))
        }

        BatchRestoreWorker.reportRestoreProgress(
            worker,
            current = 0,
            total = total,
            success = 0,
            failure = 0,
            messageResId = R.string.restore_prepare_download,
            isStarted = false,
            timestamp = System.currentTimeMillis()
        )

        // This is the first report with isStarted = true, and every later report keeps it true. It
        // marks the switch from preparation to downloading.
        BatchRestoreWorker.reportRestoreProgress(
            worker,
            current = 0,
            total = total,
            success = 0,
            failure = 0,
            messageResId = R.string.restore_start_download,
            isStarted = true,
            timestamp = System.currentTimeMillis()
        )

        var successCount = 0
        var failureCount = 0

        // 6️⃣ 下载文件
        for ((index, pair) in fileList.withIndex()) {
            val (fileName, fileId) = pair

            // 更新下载进度
            BatchRestoreWorker.reportRestoreProgress(
                worker,
                current = index,
                total = total,
                success = successCount,
                failure = failureCount,
                messageResId = R.string.restore_downloading,
                isStarted = true,
                timestamp = System.currentTimeMillis()
            )

            Log.d("BatchRestoreWorker", "⬇️ 下载 (${index + 1}/$total): $fileName")
            // fileName comes from the cloud listing and is joined onto localDir, so it has to pass
            // isInsideDirectory before use.
            val localFile = File(localDir, fileName)
            val localFilePath = localFile.absolutePath

            val result = withContext(Dispatchers.IO) {
                // A name that would land outside localDir is not downloaded. It yields null and is
                // counted as a failure like any failed download.
                if (isInsideDirectory(localDir, localFile)) {
                    driveHelper.downloadFile(localFilePath, fileId)
                } else {
                    Log.e("BatchRestoreWorker", "❌ 文件路径不在本地目录内: $fileName")
                    null
                }
            }

            // A non-null downloadFile result counts as success. Null, whether from the download or
            // from the path check, counts as failure.
            if (result != null) {
                Log.d("BatchRestoreWorker", "✅ 下载成功: $fileName → $localFilePath")
                successCount++

                // 上报事件
                BatchRestoreWorker.reportRestoreProgress(
                    worker,
                    current = index + 1,
                    total = total,
                    success = successCount,
                    failure = failureCount,
                    messageResId = R.string.restore_download_success,
                    isStarted = true,
                    timestamp = System.currentTimeMillis()
                )
            } else {
                failureCount++

                // 上报事件
                BatchRestoreWorker.reportRestoreProgress(
                    worker,
                    current = index + 1,
                    total = total,
                    success = successCount,
                    failure = failureCount,
                    messageResId = R.string.restore_download_failed,
                    isStarted = true,
                    timestamp = System.currentTimeMillis()
                )
                Log.e("BatchRestoreWorker", "⚠️ 下载失败: $fileName")
            }
        }

        // 6️⃣ 完成下载
        BatchRestoreWorker.reportRestoreProgress(
            worker,
            current = total,
            total = total,
            success = successCount,
            failure = failureCount,
            messageResId = R.string.restore_download_complete,
            isStarted = true,
            timestamp = System.currentTimeMillis()
        )

        // From this point the work always returns success. Its output is the only one carrying
        // restore_progress_success, restore_progress_failure and
        // restore_progress_download_complete.
        Log.d("BatchRestoreWorker", "🎉 批量下载完成，共 $total 个文件")

        // 7️⃣ 设置 Google Drive 文件导入状态
        val sharedPreferences = worker.applicationContext.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        // The sync flag is set whenever the loop finishes, whatever the success and failure
        // counts. The core-ktx edit block applies the change asynchronously by default.
        sharedPreferences.edit {
            putBoolean("google_drive_data_sync", true)
        }

        Log.d("BatchRestoreWorker", "🎉 设置需要导入Google Drive 文件夹: true")

        // 返回成功结果
        return Result.success(workDataOf(
            "restore_progress_current" to total,
            "restore_progress_total" to total,
            "restore_progress_success" to successCount,
            "restore_progress_failure" to failureCount,
            "restore_progress_message_res_id" to R.string.restore_download_complete,
            "restore_progress_started" to true,
            "restore_progress_download_complete" to true,
            "timestamp" to System.currentTimeMillis()
        ))
    }
