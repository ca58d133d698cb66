package core.util.dialog

import android.app.Dialog
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import luo.app.App
import luo.gpstracker.R
import luo.gpstracker.fragment.SetupFragment

/**
 * The settings' speedometer range for the chosen unit (km/h, mph or knots): the gauge's top speed
 * in steps of 9, kept in the settings that AppSettings reads.
 */
class SpeedometerRangeDialog(private val setupFragment: SetupFragment? = null) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ranges = intArrayOf(10, 15, 20, 25, 30, 35, 40)
        val pref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val key = arrayOf("kmh_range", "mph_range", "knot_range")[(pref.getInt("speed_unit", 1) - 1).coerceIn(0, 2)]
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.setup_speedometer_range)
            .setSingleChoiceItems(ranges.map { "0 - ${it * 9}" }.toTypedArray(), ranges.indexOf(pref.getInt(key, 20))) { _, which ->
                pref.edit().putInt(key, ranges[which]).apply()
                val settings = App.instance.getSettings()
                (setupFragment ?: parentFragment as? SetupFragment)?.updateSpeedometerRange(settings.kmhRange, settings.mphRange, settings.knotRange)
                dismiss()
            }
            .create()
    }
}
