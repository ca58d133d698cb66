package app.lambdas

import android.os.Looper
import android.view.View
import app.activity.LocationSource
import luo.gpstracker.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SettingsLanguageTest : SettingsHost() {
    // The menu opens in a popup window of its own: the last root view the window manager holds.
    private fun popup(): View {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        return views.last() as View
    }

    // While a Popup is shown, Compose polls its place on the screen every frame, without end. Idling
    // the paused main looper for a time then can spin on one instant of its clock, so the looper is
    // stepped task by task, a bounded number of times.
    private fun step(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(1000) { if (done()) return; looper.runOneTask() }
        throw AssertionError("the main looper did not get there")
    }

    // Picks [language] from the Language page that shows [current]; the choice is stored and
    // MainActivity restarts. The new one shows its home tabs ([tabs], the settings tab last), its
    // dashboard's [labels] and, on the settings tab, the [settings] rows in that language.
    private fun choose(activity: MainActivity, current: String, language: String, stored: String,
                       tabs: List<String>, labels: List<String>, settings: List<String>): MainActivity {
        row(activity, current) { step { language in texts(popup()) } }
        row(activity, language, popup()) { step { activity.isFinishing } }
        assertEquals(stored, activity.getSharedPreferences("user_prefs", 0).getString("language", null))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        val restarted = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { activities.add(it) }.get()
        awaitUntil { texts(root(restarted)).containsAll(tabs + labels) }
        shot(restarted, "dashboard-$stored")
        pick(restarted, tabs.last())
        awaitUntil { texts(root(restarted)).containsAll(settings) }
        return restarted
    }

    @Test
    fun aLanguagePickedOnTheLanguagePageIsStoredAndTheActivityRestartsInIt() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        openSettings(activity)
        row(activity, "Language")
        awaitUntil { "System default" in texts(root(activity)) }
        val chinese = choose(activity, "System default", "简体中文", "CHINESE_SIMPLIFIED", listOf("音乐", "位置", "速度表", "地图", "设置"),
            listOf("记录", "点击开始"), listOf("单位", "显示", "语言", "悬浮速度", "联系我们"))
        shot(chinese, "settings-zh")
        row(chinese, "语言")
        awaitUntil { "简体中文" in texts(root(chinese)) }
        val spanish = choose(chinese, "简体中文", "Español", "SPANISH", listOf("Música", "Ubicación", "Velocímetro", "Mapa", "Ajustes"),
            listOf("Grabar", "Toca para empezar"), listOf("Unidad", "Pantalla", "Idioma", "Velocidad flotante", "Contáctanos"))
        shot(spanish, "settings-es")
    }
}
