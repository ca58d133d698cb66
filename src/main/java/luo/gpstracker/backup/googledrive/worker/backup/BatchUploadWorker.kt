package luo.gpstracker.backup.googledrive.worker.backup

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BatchUploadWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        return@withContext Result.success()
    }

    /**
     * Current, total, success and failure are counts; the message is a resource id, resolved by
     * whoever reads the progress.
     */
    private suspend fun reportBackupProgress(
        backupProgressCurrent: Int,
        backupProgressTotal: Int,
        backupProgressSuccess: Int,
        backupProgressFailure: Int,
        backupProgressMessageResId: Int,
        backupProgressStarted: Boolean,
        timestamp: Long
    ) {
        // Observers read these keys from WorkInfo progress; a renamed key reads back as the
        // caller's default.
        setProgress(
            workDataOf(
                "backup_progress_current" to backupProgressCurrent,
                "backup_progress_total" to backupProgressTotal,
                "backup_progress_success" to backupProgressSuccess,
                "backup_progress_failure" to backupProgressFailure,
                "backup_progress_message_res_id" to backupProgressMessageResId,
                "backup_progress_started" to backupProgressStarted,
                "timestamp" to timestamp
            )
        )
    }
}
