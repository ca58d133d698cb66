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
import app.backup.drive.WorkStateViewModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import luo.gpstracker.R

/**
 * The Drive restore page: the Compose version's restore (`WorkStateViewModel.startRestore`, the
 * `BatchRestoreWorker` into files/GoogleDrive, imported at the app's next start), its step and count shown.
 */
class DriveRestoreFragment : Fragment(R.layout.fragment_backup_action) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        val model = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                WorkStateViewModel(WorkManager.getInstance(context.applicationContext)) as T
        })[WorkStateViewModel::class.java]
        val status = view.requireViewById<TextView>(R.id.text_backup_status)
        view.requireViewById<TextView>(R.id.text_backup_title).setText(R.string.backup_drive_restore_title)
        view.requireViewById<Button>(R.id.button_backup_action).apply {
            setText(R.string.restore)
            setOnClickListener { model.startRestore(context) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            combine(model.messageText, model.stepOneCount, model.stepTwoCount) { message, done, total ->
                "${getString(message)}\n${getString(R.string.download_progress)}:$done/$total"
            }.collect { status.text = it }
        }
    }
}
