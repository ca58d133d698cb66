/*
 * Runs a batch upload as a WorkManager job on the IO dispatcher. The work is handed to
 * BatchUploadContinuation2, which receives this worker and can publish progress through
 * reportBackupProgress.
 */
package luo.gpstracker.backup.googledrive.worker.backup

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.backup.upload.BatchUploadContinuation2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BatchUploadWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // The continuation's return value is cast to Result, so any other type fails here with a
        // ClassCastException.
        return@withContext BatchUploadContinuation2(this@BatchUploadWorker).invoke(this) as Result
    }

    /**
     * setProgress replaces the whole progress payload on each call, so every field must be passed
     * every time.
     */
    internal suspend fun reportBackupProgress(
        current: Int,
        total: Int,
        success: Int,
        failure: Int,
        messageResId: Int,
        started: Boolean,
        timestamp: Long
    ) {
        setProgress(
            workDataOf(
                "backup_progress_current" to current,
                "backup_progress_total" to total,
                "backup_progress_success" to success,
                "backup_progress_failure" to failure,
                "backup_progress_message_res_id" to messageResId,
                "backup_progress_started" to started,
                "timestamp" to timestamp
            )
        )
    }
}
