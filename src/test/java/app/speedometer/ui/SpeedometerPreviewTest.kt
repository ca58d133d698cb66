package app.speedometer.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.activity.AngleRange
import app.activity.ColorScheme
import app.activity.LocationSource
import app.activity.SpeedUnit
import gauge.Shots
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SpeedometerPreviewTest {
    private fun card(type: LocationSource, warning: Boolean = false) = Shots.draw {
        speedometerPreview(
            type, 160.dp, 120.0, 38.0, 38.0, SpeedUnit.KMH, AngleRange.RANGE_0_180, ColorScheme.DEFAULT, warning, 90.0,
            true, false, true, true, false, Color.Magenta,
        )
    }

    @Test
    fun eachTypeDrawsItsOwnGaugeAndTheWarningAddsTheSign() {
        val cards = LocationSource.entries.map { card(it) }
        for (i in cards.indices) for (j in 0 until i) assertTrue(Shots.differing(cards[i], cards[j]) > 1_000)
        assertTrue(Shots.differing(card(LocationSource.SPORT_SPEEDOMETER, true), cards[2]) > 500)
    }
}
