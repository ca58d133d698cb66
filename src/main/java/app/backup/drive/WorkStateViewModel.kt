package app.backup.drive

import androidx.lifecycle.ViewModel
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import luo.gpstracker.R

class WorkStateViewModel(val workManager: WorkManager): ViewModel() {
    private val stepOneCount = MutableStateFlow(0)
    val stepOneCountFlow = stepOneCount.asStateFlow()
    private val stepTwoCount = MutableStateFlow(0)
    val stepTwoCountFlow = stepTwoCount.asStateFlow()
    private val stepThreeCount = MutableStateFlow(0)
    val stepThreeCountFlow = stepThreeCount.asStateFlow()
    private val stepFourCount = MutableStateFlow(0)
    val stepFourCountFlow = stepFourCount.asStateFlow()
    /**
     * Shows the data-preparation message before any step reports progress.
     */
    private val messageText = MutableStateFlow(R.string.restore_prep_data)
    val messageTextFlow = messageText.asStateFlow()
    private val running = MutableStateFlow(false)
    val runningFlow = running.asStateFlow()
    /**
     * Starts as CANCELLED so observers see no active work until a real state is posted.
     */
    private val workState = MutableStateFlow(WorkInfo.State.CANCELLED)
    val workStateFlow = workState.asStateFlow()
    val finished = MutableStateFlow(false)
    /**
     * Captured when the view model is built, not when any work starts.
     */
    val startTime = MutableStateFlow(System.currentTimeMillis())
    val startTimeFlow = startTime.asStateFlow()
}
