package core.tracker.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkManager
import app.backup.upload.UploadViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import luo.gpstracker.R

/**
 * The Drive backup page: the Compose version's backup (`UploadViewModel.startBackup`, the
 * `BatchUploadWorker` to the Drive folder named after the package), its step and count shown.
 */
class DriveBackupFragment : Fragment(R.layout.fragment_backup_action) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val model = driveModel { UploadViewModel(it) }
        showDriveAction(view, R.string.backup_drive_backup_title, R.string.backup, R.string.backup_progress,
            model.statusText, model.completedCount, model.totalCount) { model.startBackup(it) }
    }
}

/** The page's view model, built over the app's WorkManager (shared with DriveRestoreFragment). */
internal inline fun <reified T : ViewModel> Fragment.driveModel(crossinline create: (WorkManager) -> T): T =
    ViewModelProvider(this, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <M : ViewModel> create(modelClass: Class<M>): M =
            create(WorkManager.getInstance(requireContext().applicationContext)) as M
    })[T::class.java]

/** The Drive page: its title, the action's button, and the step's message over "progress:done/total". */
internal fun Fragment.showDriveAction(
    view: View, title: Int, action: Int, progress: Int,
    message: Flow<Int>, done: Flow<Int>, total: Flow<Int>, start: (Context) -> Unit
) {
    val context = requireContext()
    val status = view.requireViewById<TextView>(R.id.text_backup_status)
    view.requireViewById<TextView>(R.id.text_backup_title).setText(title)
    view.requireViewById<Button>(R.id.button_backup_action).apply {
        setText(action)
        setOnClickListener { start(context) }
    }
    viewLifecycleOwner.lifecycleScope.launch {
        combine(message, done, total) { text, count, of -> "${getString(text)}\n${getString(progress)}:$count/$of" }
            .collect { status.text = it }
    }
}
