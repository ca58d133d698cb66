/*
 * Drives the setup screen's choice dialogs and checks where each choice is stored and how it
 * shows. Picking a list item in the dialog fragment tagged "dialog" updates the row's text and
 * stores the value. The speed unit and map maker go to the DataStore and the record distance to
 * default shared preferences, and the app settings read them back. The second test recreates the
 * activity with the map dialog open, so the restored dialog must still store and show the choice.
 */
package luo.gpstracker

import android.preference.PreferenceManager
import androidx.datastore.preferences.core.Preferences
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.activity.MapFactory
import app.activity.SpeedUnit
import app.dashboard.DashboardHost
import app.flow.SettingsRepository
import app.flow.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import luo.app.App
import luo.gpstracker.fragment.SetupFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SetupActivityTest : DashboardHost() {
    /**
     * Blocks until the DataStore's first snapshot arrives and reads the key from it; a key never
     * written gives null.
     */
    private fun <T> stored(key: Preferences.Key<T>) = runBlocking { app.dataStore.data.first()[key] }

    private fun choose(fragment: SetupFragment, item: Int) {
        val dialog = (fragment.childFragmentManager.findFragmentByTag("dialog") as DialogFragment).dialog as AlertDialog
        // Clicking the row with a null view and the row index as its id fires the list's item
        // listener for that row, which makes the choice as a tap would.
        dialog.listView.performItemClick(null, item, item.toLong())
    }

    @Test
    fun choosingAUnitAndARecordDistanceStoresThemForTheRecording() {
        val activity = Robolectric.buildActivity(SetupActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_setup) as SetupFragment
        idle()
        assertEquals("km", fragment.unitContent.text.toString())
        assertEquals("Default (5 m)", fragment.distanceIntervalContent.text.toString())
        // Unit: mile
        fragment.unitContainer.performClick()
        idle()
        // Item 1 of the unit list is mile, shown as "mi", stored as MPH and labelled "mph" in the
        // settings.
        choose(fragment, 1)
        idle()
        assertEquals("mi", fragment.unitContent.text.toString())
        assertEquals(SpeedUnit.MPH.name, stored(SettingsRepository.speedUnit))
        assertEquals("mph", App.instance.getSettings().speedUnitLabel)
        // Record distance: 20 m, which the recording reads as its minimum distance
        fragment.distanceIntervalContainer.performClick()
        idle()
        choose(fragment, 3)
        idle()
        assertEquals("20 m", fragment.distanceIntervalContent.text.toString())
        assertEquals(20, PreferenceManager.getDefaultSharedPreferences(app).getInt("min_distance_record", -1))
        // The same 20 is read back as a double, so the recording sees exactly 20.0 metres.
        assertEquals(20.0, App.instance.getSettings().minRecordDistance, 0.0)
    }

    @Test
    fun theMapChoiceLeftOpenOverARotationIsStoredAndShown() {
        val controller = Robolectric.buildActivity(SetupActivity::class.java).setup()
        idle()
        (controller.get().supportFragmentManager.findFragmentById(R.id.fragment_setup) as SetupFragment).mapContainer.performClick()
        idle()
        // The rotation makes the open dialog again
        controller.recreate()
        idle()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.fragment_setup) as SetupFragment
        choose(fragment, 1)
        idle()
        assertEquals(MapFactory.AMAP.name, stored(SettingsRepository.mapManufacture))
        // The icon is checked by the drawable resource it was made from.
        assertEquals(R.drawable.ic_baidu_map, shadowOf(fragment.mapIcon.drawable).createdFromResId)
    }
}
