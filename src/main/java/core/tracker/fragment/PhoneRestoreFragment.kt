/*
 * The phone restore page shows the backup folder's path. Its button runs the restore in a
 * coroutine of the view's lifecycle, and the result message replaces the path. restore opens its
 * own database and hands the folder and the DAOs to JourneyImporter, with two callbacks that count
 * restored and skipped journeys. It closes the database before returning the message.
 */
package core.tracker.fragment

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.coroutine2.MultiRoleHolder
import app.file.JourneyImporter
import java.io.File
import kotlinx.coroutines.launch
import luo.gpstracker.R
import luo.gpstracker.db.DatabaseModule

/**
 * The phone restore page (before Android 10): the journey files of the backup folder are imported
 * as the app imports journey files (`JourneyImporter`); journeys already recorded are skipped.
 */
open class PhoneRestoreFragment : Fragment(R.layout.fragment_backup_action) {
    /**
     * Open, so a subclass can point the restore at another folder.
     */
    open fun backupDir(): File = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
        requireContext().packageName + "/backup"
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val status = view.requireViewById<TextView>(R.id.text_backup_status)
        view.requireViewById<TextView>(R.id.text_backup_title).setText(R.string.backup_phone_restore_title)
        status.text = backupDir().path
        view.requireViewById<Button>(R.id.button_backup_action).apply {
            setText(R.string.restore)
            setOnClickListener {
                // Disabled so that a second tap cannot start a parallel import; it is enabled
                // again once the message is shown.
                isEnabled = false
                viewLifecycleOwner.lifecycleScope.launch {
                    status.text = restore()
                    isEnabled = true
                }
            }
        }
    }

    private suspend fun restore(): String {
        val context = requireContext().applicationContext
        // A database instance of its own, closed in finally even when the import throws.
        val database = DatabaseModule.createDatabase(context)
        var restored = 0
        var skipped = 0
        try {
            val store = MultiRoleHolder(database.getJourneyDao(), database.getTrackDataDao(), database.getDailySummaryDao())
            // The third argument counts skipped journeys and the fifth counts restored ones; their
            // positions are fixed by JourneyImporter's constructor.
            JourneyImporter(backupDir(), store, { _, _ -> skipped++ }, context, { _, _ -> restored++ }).importJourneys()
        } finally {
            database.close()
        }
        // The message is built only after the database is closed, from the two counters.
        return getString(R.string.backup_phone_restored, restored, skipped)
    }
}
