/*
 * Opens the colour sheet from the speed view's speedometer page, taps a green swatch and checks
 * which view model value receives the picked colour.
 */
package app.lambdas

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModelProvider
import app.activity.LocationSource
import app.flow.SettingsViewModel
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class SettingsColorTest : SettingsHost() {
    @Test
    fun aColourPickedInTheSheetBecomesTheSpeedViewColour() {
        val activity = dashboard(LocationSource.SPEED_VIEW_GPS)
        val settings = ViewModelProvider(activity)[SettingsViewModel::class.java]
        openSettings(activity)
        row(activity, "Speedometer")
        awaitUntil { cards(activity).size == 4 }
        // The colour row shows for every type but the GPS tracker; it opens the picker's sheet.
        awaitUntil { "Color" in texts(root(activity)) }
        row(activity, "Color")
        // The sheet is a dialog window of its own, so its texts are read from the latest dialog's
        // decor view, not from the activity.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        awaitUntil { "#FF00FF00" in texts(sheet) }
        shot(activity, "settings-color")
        tap(sheet, "#FF00FF00")
        // The pick must land in coordinateFormat11, and sportSpeedometerColor must not take it.
        awaitUntil { settings.coordinateFormat11.value == Color(0xFF00FF00) }
        assertFalse(settings.sportSpeedometerColor.value == Color(0xFF00FF00))
    }
}
