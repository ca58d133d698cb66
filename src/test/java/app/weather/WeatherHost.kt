package app.weather

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.datastore.preferences.core.edit
import app.activity.TemperatureUnit
import app.dashboard.DashboardHost
import app.flow.PrefKeys
import app.flow.SettingsRepository
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import weather.WeatherServer

/**
 * The dashboard with the weather server's stand-in (stubs/weather) answering from [data] on a free
 * port of this machine, which the weather_base_url setting points the app at.
 */
abstract class WeatherHost : DashboardHost() {
    var server: WeatherServer? = null

    fun serve(data: File = File("stubs/weather/places.json"), unit: TemperatureUnit = TemperatureUnit.CELSIUS) {
        server = WeatherServer(data, 0).start()
        pointAt(server!!.port)
        runBlocking { SettingsRepository(app).dataStore.edit { it[PrefKeys.temperatureUnit] = unit.name } }
    }

    fun pointAt(port: Int) = app.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
        .putString("weather_base_url", "http://127.0.0.1:$port/").commit()

    @After
    fun stopServer() {
        server?.stop()
    }

    fun fixAt(latitude: Double, longitude: Double) {
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        idle()
    }

    // The badge opens the weather sheet; its texts once the forecast's days are in.
    fun openSheet(badge: String): List<String> {
        tap(activities.last().get().window.decorView, badge)
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        awaitSheet(sheet) { "Today" in it || "The forecast could not be loaded" in it }
        return sheetTexts(sheet)
    }

    // Robolectric lays a dialog's window out only when asked: the sheet's list composes its rows
    // when it is measured, so each check draws the sheet as the screen would.
    fun awaitSheet(sheet: View, shown: (List<String>) -> Boolean) = awaitUntil {
        sheet.draw(Canvas(Bitmap.createBitmap(sheet.width, sheet.height, Bitmap.Config.ARGB_8888)))
        shown(sheetTexts(sheet))
    }

    // The texts of every node of the sheet (the unmerged tree: the current conditions card is
    // clickable, which merges its rows into one node).
    fun sheetTexts(view: View): List<String> {
        if (view is ViewRootForTest) {
            val all = ArrayList<String>()
            fun walk(n: SemanticsNode) {
                all += n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
                n.children.forEach(::walk)
            }
            walk(view.semanticsOwner.unmergedRootSemanticsNode)
            return all
        }
        return if (view is ViewGroup) (0 until view.childCount).flatMap { sheetTexts(view.getChildAt(it)) } else emptyList()
    }
}
