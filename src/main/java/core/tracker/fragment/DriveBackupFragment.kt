package core.tracker.fragment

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
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import luo.gpstracker.R

/**
 * The Drive backup page: the Compose version's backup (`UploadViewModel.startBackup`, the
 * `BatchUploadWorker` to the Drive folder named after the package), its step and count shown.
 */
class DriveBackupFragment : Fragment(R.layout.fragment_backup_action) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        val model = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                UploadViewModel(WorkManager.getInstance(context.applicationContext)) as T
        })[UploadViewModel::class.java]
        val status = view.requireViewById<TextView>(R.id.text_backup_status)
        view.requireViewById<TextView>(R.id.text_backup_title).setText(R.string.backup_drive_backup_title)
        view.requireViewById<Button>(R.id.button_backup_action).apply {
            setText(R.string.backup)
            setOnClickListener { model.startBackup(context) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            combine(model.statusText, model.completedCount, model.totalCount) { message, done, total ->
                "${getString(message)}\n${getString(R.string.backup_progress)}:$done/$total"
            }.collect { status.text = it }
        }
    }
}
