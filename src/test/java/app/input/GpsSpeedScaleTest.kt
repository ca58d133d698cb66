package app.input

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import app.layout.params.GpsTrackerLayoutParams
import app.layout.params.SpeedometerLayoutType
import gauge.Shots
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

// The GPS tracker's speed scale (the dashboard panel's live slot): its white band at a speed of a
// 0-60 range, drawn 300 px wide on black.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GpsSpeedScaleTest {
    private fun scale(speed: Double, orientation: SpeedometerLayoutType = SpeedometerLayoutType.DOWN) = Shots.draw {
        val size = with(LocalDensity.current) { 300f.toDp() }
        Box(Modifier.background(Color.Black)) {
            UiHelpers.GpsSpeedScale(Modifier.size(size), speed, 60.0, GpsTrackerLayoutParams(300f), orientation, false)
        }
    }

    // The band's pixels, as offsets from the black square's centre
    private fun band(b: Bitmap): List<Pair<Int, Int>> {
        val black = (0 until b.height).flatMap { y -> (0 until b.width).filter { x -> b.getPixel(x, y) == android.graphics.Color.BLACK }.map { x -> x to y } }
        val cx = (black.minOf { it.first } + black.maxOf { it.first }) / 2
        val cy = (black.minOf { it.second } + black.maxOf { it.second }) / 2
        return (0 until b.height).flatMap { y -> (0 until b.width).filter { x -> b.getPixel(x, y) == android.graphics.Color.WHITE }.map { x -> x - cx to y - cy } }
    }

    @Test
    fun theBandLightsTheSpeedsShareOfTheRangeUpToItsEnd() {
        val quarter = band(scale(15.0)).size
        assertTrue(quarter > 300)
        assertEquals(2.0, band(scale(30.0)).size / quarter.toDouble(), 0.2)
        assertEquals(0, Shots.differing(scale(60.0), scale(90.0)))
    }

    @Test
    fun downFillsClockwiseFromTheLowerLeftAndTheMirroredLeftGaugeFromTheUpperRight() {
        // A sixth of the range is 45 degrees: from 135 to 180 clockwise, or from 315 to 270 back
        assertTrue(band(scale(10.0)).all { (x, y) -> x < 0 && y >= -2 })
        assertTrue(band(scale(10.0, SpeedometerLayoutType.LEFT)).all { (x, y) -> x >= -2 && y < 0 })
    }
}
