package core.util.dialog

import android.app.Dialog
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.DialogFragment
import app.flow.SettingsRepository
import app.flow.dataStore
import kotlinx.coroutines.runBlocking
import luo.gpstracker.R
import luo.gpstracker.fragment.SetupFragment

/**
 * The settings' record distance: 0, 5, 10, 20 or 50 m between stored points, kept where the row
 * reads it and as the app's minimum record distance (which the recording reads).
 */
class DistanceIntervalDialog(private val setupFragment: SetupFragment? = null) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val metres = intArrayOf(0, 5, 10, 20, 50)
        val pref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.setup_distance_interval)
            .setSingleChoiceItems(metres.map { "$it m" }.toTypedArray(), metres.indexOf(pref.getInt("min_distance_record", -1))) { _, which ->
                pref.edit().putInt("min_distance_record", metres[which]).apply()
                runBlocking { requireContext().dataStore.edit { it[SettingsRepository.minDistanceThreshold] = metres[which].toDouble() } }
                (setupFragment ?: parentFragment as? SetupFragment)?.updateDistanceInterval(metres[which])
                dismiss()
            }
            .create()
    }
}
