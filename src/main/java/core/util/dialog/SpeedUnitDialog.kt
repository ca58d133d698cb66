package core.util.dialog

import android.app.Dialog
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.activity.SpeedUnit
import app.flow.SettingsRepository
import kotlinx.coroutines.runBlocking
import luo.gpstracker.R
import luo.gpstracker.fragment.SetupFragment

/**
 * The settings' unit choice: km, mile or knot, stored as 1, 2, 3 where the row reads it and as the
 * app's speed unit (which the distance unit follows).
 */
class SpeedUnitDialog(private val setupFragment: SetupFragment? = null) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val pref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.setup_unit)
            .setSingleChoiceItems(R.array.setup_units, pref.getInt("speed_unit", 1) - 1) { _, which ->
                pref.edit().putInt("speed_unit", which + 1).apply()
                runBlocking { SettingsRepository(requireContext()).saveSpeedUnit(SpeedUnit.entries[which]) }
                (setupFragment ?: parentFragment as? SetupFragment)?.updateUnitText(which + 1)
                dismiss()
            }
            .create()
    }
}
