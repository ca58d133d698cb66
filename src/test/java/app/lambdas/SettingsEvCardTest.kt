package app.lambdas

import android.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import app.activity.AltitudeUnit
import app.activity.LocationSource
import app.flow.PrefKeys
import app.flow.SettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// The EV card (the compiled card picture ModeContent, mode 0) is the first commit's EV
// altitude/temperature layout: the altitude in the chosen unit, the heading, the dial lit in the
// EV colour, no text over another.
class SettingsEvCardTest : SettingsHost() {
    @Test
    fun theEvCardIsItsAltitudeTemperatureLayoutInTheEvColour() {
        val activity = dashboard(LocationSource.EV_SPEEDOMETER)
        runBlocking {
            SettingsRepository(app).dataStore.edit {
                it[PrefKeys.altitudeUnit] = AltitudeUnit.FEET.name
                it[PrefKeys.isShowAltitude] = true
                it[PrefKeys.isShowCompass] = true
                it[PrefKeys.evSpeedometerColor] = 0xFFFF00FF.toInt()
            }
        }
        openSettings(activity)
        row(activity, "Speedometer")
        awaitUntil { cards(activity).size == 4 }
        // The four cards' layouts show the altitude in feet and the heading's direction.
        awaitUntil { texts(root(activity)).count { it == "NE" } == 4 && texts(root(activity)).count { it == "0 ft" } == 4 }
        // The cards' row scrolled to its end, where the EV card is.
        nodes(root(activity)).first { SemanticsProperties.HorizontalScrollAxisRange in it.config }
            .config[SemanticsActions.ScrollBy].action!!.invoke(5000f, 0f)
        idle()
        shot(activity, "cards-ev")
        val card = cards(activity)[3].boundsInRoot
        // Its texts stand apart: the background's share (80) at the layout's speed text size, beside
        // the sample speed (120), the altitude and the heading.
        val shown = nodes(root(activity), merged = false).filter { card.contains(it.boundsInRoot.center) }
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text to n.boundsInRoot } }
        assertTrue(shown.map { it.first }.containsAll(listOf("80", "120", "0 ft")))
        shown.forEachIndexed { i, (text, bounds) ->
            shown.drop(i + 1).forEach { (other, b) -> assertFalse("$text over $other", bounds.overlaps(b)) }
        }
        val picture = picture(activity)
        val magenta = (card.left.toInt().coerceAtLeast(0) until card.right.toInt().coerceAtMost(picture.width)).sumOf { x ->
            (card.top.toInt() until card.bottom.toInt().coerceAtMost(picture.height)).count { y ->
                val c = picture.getPixel(x, y)
                Color.red(c) > 200 && Color.green(c) < 80 && Color.blue(c) > 200
            }
        }
        assertTrue(magenta > 500)
    }
}
