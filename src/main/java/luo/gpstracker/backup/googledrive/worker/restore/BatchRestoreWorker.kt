/*
 * Runs a batch restore as a WorkManager job. doWork switches to the IO dispatcher and calls
 * restore, which delegates to restoreBatch with this worker. Progress goes out through the
 * companion's reportRestoreProgress, which forwards to a private instance method that wraps
 * setProgress. Each report replaces the progress data with the restore_progress entries and a
 * timestamp.
 */
package luo.gpstracker.backup.googledrive.worker.restore

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.backup.drive.restoreBatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BatchRestoreWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        return@withContext restore()
    }

    /**
     * restore does not switch dispatchers itself, so it runs on the IO dispatcher only when
     * reached through doWork.
     */
    suspend fun restore(): Result = restoreBatch(this)

    /**
     * The companion function is a public entry point that forwards to the private reporter on the
     * given worker instance.
     */
    companion object {
        // The restore body (BatchRestoreCoroutine.kt) reports through the worker it runs for.
        suspend fun reportRestoreProgress(
            worker: BatchRestoreWorker, current: Int, total: Int, success: Int, failure: Int,
            messageResId: Int, isStarted: Boolean, timestamp: Long,
        ) = worker.reportRestoreProgress(current, total, success, failure, messageResId, isStarted, timestamp)
    }

    /**
     * Every call overwrites the previous progress payload, so observers see only the latest
     * report.
     */
    private suspend fun reportRestoreProgress(
        restoreProgressCurrent: Int,
        restoreProgressTotal: Int,
        restoreProgressSuccess: Int,
        restoreProgressFailure: Int,
        restoreProgressMessageResId: Int,
        restoreProgressStarted: Boolean,
        timestamp: Long
    ) {
        setProgress(
            workDataOf(
                "restore_progress_current" to restoreProgressCurrent,
                "restore_progress_total" to restoreProgressTotal,
                "restore_progress_success" to restoreProgressSuccess,
                "restore_progress_failure" to restoreProgressFailure,
                "restore_progress_message_res_id" to restoreProgressMessageResId,
                "restore_progress_started" to restoreProgressStarted,
                "timestamp" to timestamp
            )
        )
    }
}
