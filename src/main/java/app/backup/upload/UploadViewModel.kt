package app.backup.upload

import androidx.lifecycle.ViewModel
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import luo.gpstracker.R

class UploadViewModel(
    private val workManager: WorkManager
) : ViewModel() {
    // 状态管理
    private val completedCount = MutableStateFlow(0)
    private val totalCount = MutableStateFlow(0)
    private val retryCount = MutableStateFlow(0)
    private val progressPercent = MutableStateFlow(0)
    /**
     * Starts as CANCELLED, so observers see no active work before any update arrives.
     */
    private val workState = MutableStateFlow(WorkInfo.State.CANCELLED)
    private val statusText = MutableStateFlow(R.string.upload_prep_data)
    private val uploading =MutableStateFlow(false)
    /**
     * Defaults to the moment this view model is created.
     */
    private val startTime = MutableStateFlow(System.currentTimeMillis())

    /**
     * Read-only views of the flows above; despite the names these are StateFlow, not LiveData.
     */
    val completedCountLiveData = completedCount.asStateFlow()
    val totalCountLiveData = totalCount.asStateFlow()
    val retryCountLiveData = retryCount.asStateFlow()
    val progressPercentLiveData = progressPercent.asStateFlow()
    val workStateLiveData = workState.asStateFlow()
    val statusTextLiveData = statusText.asStateFlow()
    val uploadingLiveData = uploading.asStateFlow()
    val startTimeLiveData = startTime.asStateFlow()
}
