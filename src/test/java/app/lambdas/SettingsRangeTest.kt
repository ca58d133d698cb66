package app.lambdas

import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.activity.AngleRange
import app.activity.LocationSource
import app.flow.SettingsViewModel
import org.junit.Test
import org.robolectric.Shadows.shadowOf

// The speedometer page's range menu: its items are ContentLambda's range option rows.
class SettingsRangeTest : SettingsHost() {
    // The menu opens in a popup window of its own: the last root view the window manager holds.
    private fun popup(): View {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        return views.last() as View
    }

    // A shown Popup is polled every frame (see SettingsLanguageTest): the looper is stepped task by task.
    private fun step(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(1000) { if (done()) return; looper.runOneTask() }
        throw AssertionError("the main looper did not get there")
    }

    @Test
    fun aRangePickedFromTheMenuOfCheckedRowsIsTheGaugesRange() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val settings = ViewModelProvider(activity)[SettingsViewModel::class.java]
        openSettings(activity)
        row(activity, "Speedometer")
        val field = {
            nodes(root(activity)).first { n ->
                SemanticsActions.OnClick in n.config && n.config.getOrNull(SemanticsProperties.EditableText)?.text == "180"
            }
        }
        awaitUntil { runCatching { field() }.isSuccess }
        field().config[SemanticsActions.OnClick].action!!.invoke()
        step { "240" in texts(popup()) }
        // One row per range, each with its check mark (shown on the current range only).
        step { texts(popup()).count { it == "Selected" } == AngleRange.entries.size }
        shot(activity, "settings-range")
        row(activity, "240", popup()) { step { settings.rangeOption.value == AngleRange.RANGE_0_240 } }
    }
}
