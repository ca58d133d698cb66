package app.backup.upload

import android.util.Log
import androidx.work.ListenableWorker
import androidx.work.workDataOf
import app.dispatch.MultiTypeAdapter
import app.drive.DriveServiceCreator
import com.google.api.services.drive.Drive
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import luo.gpstracker.R
import luo.gpstracker.backup.googledrive.worker.backup.BatchUploadWorker

/**
 * Runs the upload steps for BatchUploadWorker and returns its ListenableWorker.Result. Each exit
 * returns output data under the same progress keys, with backup_progress_started false except on
 * the final result.
 */
class BatchUploadContinuation2(private val worker: BatchUploadWorker) {
    suspend fun invoke(coroutineScope: CoroutineScope): Any {
        Log.d("BatchUploadWorker", "🟢 doWork() 开始")

        // 1. 读取输入参数，校验目录
        worker.reportBackupProgress(0, 0, 0, 0, R.string.upload_prep_data, false, System.currentTimeMillis())

        // A missing directory key ends in failure, not retry, because running again with the same
        // input cannot succeed.
        val localDirPath = worker.inputData.getString("key_input_directory")
        if (localDirPath == null) {
            Log.e("BatchUploadWorker", "❌ 未提供本地目录路径（KEY_INPUT_DIR）")
            val data = workDataOf(
                "backup_progress_current" to 0,
                "backup_progress_total" to 0,
                "backup_progress_message_res_id" to R.string.upload_error_no_input,
                "backup_progress_started" to false,
                "timestamp" to System.currentTimeMillis()
            )
            return ListenableWorker.Result.failure(data)
        }

        val fileExtension = worker.inputData.getString("key_input_extension")
        // With no folder name given, the package name is used, so every run without that key
        // shares one cloud folder.
        val cloudFolderName = worker.inputData.getString("key_cloud_folder_name")
            ?: worker.applicationContext.packageName
        Log.d(
            "BatchUploadWorker",
            "📥 输入参数: localDirPath=$localDirPath, extFilter=$fileExtension, cloudFolderName=$cloudFolderName"
        )

        // The input path is resolved under the app's private filesDir, not against the filesystem
        // root.
        val localDir = File(worker.applicationContext.filesDir, localDirPath)
        if (!localDir.exists() || !localDir.isDirectory) {
            Log.e("BatchUploadWorker", "❌ 本地目录不存在或无效: ${localDir.absolutePath}")
            val errorData = workDataOf(
                "backup_progress_current" to 0,
                "backup_progress_total" to 0,
                "backup_progress_message_res_id" to R.string.upload_error_invalid_dir,
                "backup_progress_started" to false,
                "timestamp" to System.currentTimeMillis()
            )
            return ListenableWorker.Result.failure(errorData)
        }
        Log.d("BatchUploadWorker", "✅ 本地目录校验通过: ${localDir.absolutePath}")

        // 2. 收集本地文件
        val localFiles = localDir
            .walkTopDown()
            .filter { it.isFile }
            .filter { file ->
                if (fileExtension != null) {
                    // File.extension is the text after the last dot, without the dot. The input
                    // extension is therefore expected without a dot, and "txt" also matches
                    // "a.TXT". Files in nested subdirectories are included because walkTopDown
                    // recurses.
                    file.extension.equals(fileExtension, ignoreCase = true)
                } else {
                    true
                }
            }
            .toList()

        Log.d("BatchUploadWorker", "📂 本地待上传文件数量: ${localFiles.size}")
        if (localFiles.isEmpty()) {
            Log.i("BatchUploadWorker", "ℹ️ 本地无符合条件的文件，直接结束")
            val data = workDataOf(
                "backup_progress_current" to 0,
                "backup_progress_total" to 0,
                "backup_progress_message_res_id" to R.string.upload_no_files,
                "backup_progress_started" to false,
                "timestamp" to System.currentTimeMillis()
            )
            return ListenableWorker.Result.success(data)
        }

        // 3. 初始化 Google Drive 并获取文件夹 ID
        worker.reportBackupProgress(0, 0, 0, 0, R.string.upload_init_service, false, System.currentTimeMillis())
        Log.d("BatchUploadWorker", "⏳ 初始化 DriveService")

        val applicationContext = worker.applicationContext
        // Drive setup and every Drive call below run on Dispatchers.IO so that network work stays
        // off the worker's calling context.
        val driveService: Drive? = withContext(Dispatchers.IO) {
            DriveServiceCreator(applicationContext).create()
        }
        if (driveService == null) {
            Log.e("BatchUploadWorker", "❌ DriveService 初始化失败")
            val errorData = workDataOf(
                "backup_progress_current" to 0,
                "backup_progress_total" to 0,
                "backup_progress_message_res_id" to R.string.upload_error_init_service,
                "backup_progress_started" to false,
                "timestamp" to System.currentTimeMillis()
            )
            return ListenableWorker.Result.failure(errorData)
        }
        val driveHelper = MultiTypeAdapter(driveService, 5)
        Log.d("BatchUploadWorker", "✅ DriveServiceHelper 已准备好")

        // 4. 查询或创建云端目录
        worker.reportBackupProgress(0, 0, 0, 0, R.string.upload_query_folder, false, System.currentTimeMillis())
        Log.d("BatchUploadWorker", "⏳ 查询/创建云端文件夹: $cloudFolderName")
        val folderList: List<com.google.api.services.drive.model.File>? =
            withContext(Dispatchers.IO) {
                driveHelper.findFoldersByName(cloudFolderName)
            }
        // Null means the query failed and ends the run. An empty list means no such folder exists,
        // and one is created below.
        if (folderList == null) {
            Log.e("BatchUploadWorker", "❌ 查询云端文件夹失败")
            val errorData = workDataOf(
                "backup_progress_current" to 0,
                "backup_progress_total" to 0,
                "backup_progress_message_res_id" to R.string.upload_error_query_folder,
                "backup_progress_started" to false,
                "timestamp" to System.currentTimeMillis()
            )
            return ListenableWorker.Result.failure(errorData)
        }

        val folderIds = folderList.mapNotNull { it.id }
        // When several folders share the name, the first id returned is used and the rest are
        // ignored.
        val folderId: String = if (folderIds.isNotEmpty()) {
            val id = folderIds.first()
            Log.d("BatchUploadWorker", "✅ 找到已有文件夹 ID: $id")
            id
        } else {
            val newId: String? = withContext(Dispatchers.IO) {
                driveHelper.createFolder(cloudFolderName)
            }
            if (newId == null) {
                Log.e("BatchUploadWorker", "❌ 创建云端文件夹失败")
                val errorData = workDataOf(
                    "backup_progress_current" to 0,
                    "backup_progress_total" to 0,
                    "backup_progress_message_res_id" to R.string.upload_error_create_folder,
                    "backup_progress_started" to false,
                    "timestamp" to System.currentTimeMillis()
                )
                return ListenableWorker.Result.failure(errorData)
            }
            Log.d("BatchUploadWorker", "✅ 创建新文件夹 ID: $newId")
            newId
        }

        // 5. 列出云端已有文件名
        worker.reportBackupProgress(0, 0, 0, 0, R.string.upload_query_files, false, System.currentTimeMillis())
        Log.d("BatchUploadWorker", "⏳ 列出云端已有文件名")
        // The listing filter takes a leading dot, so "txt" becomes ".txt". With no extension
        // filter, an empty suffix is passed.
        val extension = if (fileExtension != null) ".$fileExtension" else ""
        val existingFileNames: List<String>? = withContext(Dispatchers.IO) {
            driveHelper.listTextFileNames(folderId, extension)
        }
        if (existingFileNames == null) {
            Log.e("BatchUploadWorker", "❌ 列出云端文件失败")
            val errorData = workDataOf(
                "backup_progress_current" to 0,
                "backup_progress_total" to 0,
                "backup_progress_message_res_id" to R.string.upload_error_query_files,
                "backup_progress_started" to false,
                "timestamp" to System.currentTimeMillis()
            )
            return ListenableWorker.Result.failure(errorData)
        }
        Log.d("BatchUploadWorker", "📄 云端已有文件名列表: $existingFileNames")

        // 6. 过滤出需要上传的文件
        val filesToUpload = localFiles.filterNot { it.name in existingFileNames }
        // Files are matched by bare name only: content is not compared, and local files with the
        // same name in different subdirectories count as one cloud entry.
        val totalToUpload = filesToUpload.size
        Log.d("BatchUploadWorker", "📝 需上传文件数: $totalToUpload")

        worker.reportBackupProgress(
            0, totalToUpload, 0, 0, R.string.upload_prepare_upload, false, System.currentTimeMillis()
        )

        // This counts as success with the same message as an empty local directory.
        if (totalToUpload == 0) {
            Log.i("BatchUploadWorker", "ℹ️ 所有本地文件已存在于云端，无需上传")
            val data = workDataOf(
                "backup_progress_current" to 0,
                "backup_progress_total" to 0,
                "backup_progress_message_res_id" to R.string.upload_no_files,
                "backup_progress_started" to false,
                "timestamp" to System.currentTimeMillis()
            )
            return ListenableWorker.Result.success(data)
        }

        // 7. 循环上传每个文件，并上报进度
        worker.reportBackupProgress(
            0, totalToUpload, 0, 0, R.string.upload_start_upload, true, System.currentTimeMillis()
        )
        var successCount = 0
        var failureCount = 0

        // Uploads run one at a time. A failed upload is counted and the loop moves on; it never
        // aborts the batch. Before each upload, current is the number already finished (index);
        // after it, index + 1.
        filesToUpload.forEachIndexed { index, file ->
            // 开始上传前上报
            worker.reportBackupProgress(
                current = index,
                total = totalToUpload,
                success = successCount,
                failure = failureCount,
                messageResId = R.string.upload_uploading,
                started = true,
                timestamp = System.currentTimeMillis()
            )

            Log.d("BatchUploadWorker", "⬆️ 上传 (${index + 1}/${totalToUpload}): ${file.name}")
            val fileName = file.name
            val parentFolders = listOf(folderId)
            val uploadedFileId: String? = withContext(Dispatchers.IO) {
                driveHelper.uploadFile(file, fileName, parentFolders)
            }

            if (uploadedFileId != null) {
                Log.d("BatchUploadWorker", "✅ 上传成功: ${file.name} → ID=$uploadedFileId")
                successCount++
                worker.reportBackupProgress(
                    current = index + 1,
                    total = totalToUpload,
                    success = successCount,
                    failure = failureCount,
                    messageResId = R.string.upload_upload_success,
                    started = true,
                    timestamp = System.currentTimeMillis()
                )
            } else {
                Log.w("BatchUploadWorker", "⚠️ 上传失败: ${file.name}")
                failureCount++
                worker.reportBackupProgress(
                    current = index + 1,
                    total = totalToUpload,
                    success = successCount,
                    failure = failureCount,
                    messageResId = R.string.upload_upload_failed,
                    started = true,
                    timestamp = System.currentTimeMillis()
                )
            }
        }

        Log.d("BatchUploadWorker", "🎉 批量上传完成，共 $totalToUpload 个文件")

        // 全部完成
        val finishedData = workDataOf(
            "backup_progress_current" to totalToUpload,
            "backup_progress_total" to totalToUpload,
            "backup_progress_success" to successCount,
            "backup_progress_failure" to failureCount,
            "backup_progress_message_res_id" to R.string.upload_upload_complete,
            "backup_progress_started" to true,
            "timestamp" to System.currentTimeMillis()
        )
        // A run with failed uploads still returns success; callers read the counts. Example: 5 to
        // upload, 2 fail gives current=5, total=5, success=3, failure=2.
        return ListenableWorker.Result.success(finishedData)
    }
}
