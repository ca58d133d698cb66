/*
 * Keeps the upload screen's progress state as mutable flows, each paired with a read-only
 * StateFlow view for observers, and hands the start of a backup to DispatchLambda with kind 3,
 * this view model and the caller's context.
 */
package app.backup.upload

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.work.WorkInfo
import androidx.work.WorkManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import luo.gpstracker.R

@HiltViewModel
class UploadViewModel @Inject constructor(
    val workManager: WorkManager
) : ViewModel() {
    // 状态管理
    val completedCount = MutableStateFlow(0)
    val totalCount = MutableStateFlow(0)
    val retryCount = MutableStateFlow(0)
    val progressPercent = MutableStateFlow(0)
    val workState = MutableStateFlow(WorkInfo.State.CANCELLED)
    val statusText = MutableStateFlow(R.string.upload_prep_data)
    val uploading =MutableStateFlow(false)
    /**
     * Captured when the view model is built, not when a backup starts, unless some caller writes
     * to it again.
     */
    val startTime = MutableStateFlow(System.currentTimeMillis())

    /**
     * These are StateFlow views despite the LiveData suffix, and they reflect every write to the
     * matching mutable flow.
     */
    val completedCountLiveData = completedCount.asStateFlow()
    val totalCountLiveData = totalCount.asStateFlow()
    val retryCountLiveData = retryCount.asStateFlow()
    val progressPercentLiveData = progressPercent.asStateFlow()
    val workStateLiveData = workState.asStateFlow()
    val statusTextLiveData = statusText.asStateFlow()
    val uploadingLiveData = uploading.asStateFlow()
    val startTimeLiveData = startTime.asStateFlow()

    // The backup button's start (its body is app.state.DispatchLambda kind 3)
    fun startBackup(context: Context) {
        app.state.DispatchLambda(3, this, context).invoke()
    }
}
