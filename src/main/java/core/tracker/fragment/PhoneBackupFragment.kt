package core.tracker.fragment

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import java.io.File
import luo.gpstracker.R

/**
 * The phone backup page (before Android 10): the recorded journeys' files (`files/gps/json`, the
 * ones the Drive backup uploads) are copied into a folder on the phone, keeping their paths.
 */
open class PhoneBackupFragment : Fragment(R.layout.fragment_backup_action) {
    /** Documents/<package>/backup on the shared storage. */
    open fun backupDir(): File = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
        requireContext().packageName + "/backup"
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val status = view.requireViewById<TextView>(R.id.text_backup_status)
        view.requireViewById<TextView>(R.id.text_backup_title).setText(R.string.backup_phone_backup_title)
        status.text = backupDir().path
        view.requireViewById<Button>(R.id.button_backup_action).apply {
            setText(R.string.backup)
            setOnClickListener { status.text = backUp() }
        }
    }

    private fun backUp(): String {
        val journeys = File(requireContext().filesDir, "gps/json")
        val files = journeys.walkTopDown().filter { it.isFile && it.name.endsWith(".gz") }.toList()
        return try {
            for (file in files) {
                file.copyTo(File(backupDir(), file.relativeTo(journeys).path), overwrite = true)
            }
            getString(R.string.backup_phone_done, files.size, backupDir().path)
        } catch (e: Exception) {
            getString(R.string.backup_phone_failed, e.message)
        }
    }
}
