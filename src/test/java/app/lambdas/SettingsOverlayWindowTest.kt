/*
 * Drives the floating speed page and the overlay service together. With mph stored and every
 * permission granted, the page's preview window must follow the size slider. Leaving through the
 * exit dialog with the switch on must then start the service at that size and opacity, showing a
 * fix in mph. Both services are built by hand from their captured start intents, because the test
 * runner records a started service rather than running it.
 */
package app.lambdas

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.datastore.preferences.core.edit
import app.activity.LocationSource
import app.activity.SpeedUnit
import app.flow.PrefKeys
import app.flow.SettingsRepository
import kotlinx.coroutines.runBlocking
import luo.gpstracker.overlay.SpeedOverlayService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

class SettingsOverlayWindowTest : SettingsHost() {
    @Test
    fun leavingWithTheSwitchOnShowsTheSpeedInTheWindowAtThePagesSizeAndOpacity() {
        // Written before the activity starts, so the service reads mph from its first value.
        runBlocking { SettingsRepository(app).dataStore.edit { it[PrefKeys.speedUnit] = SpeedUnit.MPH.name } }
        // With the overlay permission and both runtime permissions granted, the page shows its
        // sliders instead of permission cards.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val activity = dashboard(LocationSource.GPS_TRACKER)
        startRecording(activity)
        openSettings(activity)
        row(activity, "Floating speed")
        awaitUntil { "Size" in texts(root(activity)) }
        // The page runs the window as its preview, 100 dp (300 px at xxhdpi)
        var shown: Intent? = null
        // nextStartedService removes each intent it returns and gives null once the queue is
        // empty, so the last one seen is kept.
        awaitUntil { shown = shadowOf(app).nextStartedService ?: shown; shown?.component?.className == SpeedOverlayService::class.java.name }
        val preview = Robolectric.buildService(SpeedOverlayService::class.java, shown).create().startCommand(0, 1).get()
        awaitUntil { preview.params.width == 300 }
        // The size and opacity sliders, top to bottom; the running window follows the size
        val sliders = nodes(root(activity)).filter { SemanticsActions.SetProgress in it.config }.sortedBy { it.positionInRoot.y }
        sliders[0].config[SemanticsActions.SetProgress].action!!(180f)
        // 180% of 100 dp is 180 dp, which is 540 px at xxhdpi.
        awaitUntil { "180%" in texts(root(activity)) && preview.params.width == 540 && preview.params.height == 540 }
        sliders[0].config[SemanticsActions.SetProgress].action!!(150f)
        sliders[1].config[SemanticsActions.SetProgress].action!!(128f)
        // The opacity slider at 128 is shown as 50%, since 128 / 255 ≈ 0.50, and 150% gives 150 dp
        // × 3 = 450 px.
        awaitUntil { "150%" in texts(root(activity)) && "50%" in texts(root(activity)) && preview.params.width == 450 }
        shot(activity, "settings-overlay")
        // Back to the menu, then back on the home: the exit dialog with the floating speed switch
        back(activity)
        back(activity)
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        row(activity, "Floating speed", dialog)
        awaitUntil { nodes(dialog).any { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On } }
        row(activity, "Confirm", dialog)
        assertTrue(activity.isFinishing)
        // The last start of the window's service, by Confirm
        val started = generateSequence { shadowOf(app).nextStartedService }.last { it.component?.className == SpeedOverlayService::class.java.name }
        val service = Robolectric.buildService(SpeedOverlayService::class.java, started).create().startCommand(0, 1).get()
        // 25 m/s is 90 km/h, and 90 / 1.609 ≈ 55.9, which is shown as 56.
        fix(50.0, 25f) // 90 km/h
        awaitUntil { "56" in texts(service.container) && "mph" in texts(service.container) }
        // 150 dp at xxhdpi, and the plate (80% black) drawn at 128 / 255
        fun plateAlpha(): Int {
            val picture = Bitmap.createBitmap(service.container.width, service.container.height, Bitmap.Config.ARGB_8888)
            service.container.draw(Canvas(picture))
            // ushr 24 leaves the alpha byte of the pixel, sampled at mid-width and one twentieth
            // of the height down, inside the plate.
            return picture.getPixel(picture.width / 2, picture.height / 20) ushr 24
        }
        // 0.8 × 128 ≈ 102, and the 98..106 window allows for rounding in drawing.
        awaitUntil { service.params.width == 450 && plateAlpha() in 98..106 }
    }
}
