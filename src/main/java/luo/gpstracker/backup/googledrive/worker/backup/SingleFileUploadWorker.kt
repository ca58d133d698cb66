/*
 * Checks that the FILE_URL and TASK_NAME input strings are present on the IO dispatcher. The job
 * fails if either is missing and otherwise reports success.
 */
package luo.gpstracker.backup.googledrive.worker.backup

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SingleFileUploadWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // 获取输入数据
        val fileUrl = inputData.getString("FILE_URL")
        val taskName = inputData.getString("TASK_NAME")

        // getString returns null for an absent key, and Result.failure ends the job without a
        // retry.
        if (fileUrl == null || taskName == null) {
            return@withContext Result.failure()
        }

        return@withContext Result.success()
    }
}
