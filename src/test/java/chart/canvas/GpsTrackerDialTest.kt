package chart.canvas

import app.activity.AngleRange
import app.activity.SpeedUnit
import app.layout.params.GpsTrackerLayoutParams
import app.layout.params.SpeedometerLayoutType
import gauge.Shots
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GpsTrackerDialTest {
    private fun dial(value: Float, layoutType: SpeedometerLayoutType = SpeedometerLayoutType.DOWN, compact: Boolean = false) =
        Shots.draw { GpsTrackerDial(GpsTrackerLayoutParams(300f), AngleRange.RANGE_0_120, value, layoutType, SpeedUnit.KMH, compact) }

    @Test
    fun drawsAndAHigherSpeedMovesTheNeedle() {
        val slow = dial(20f)
        assertTrue(Shots.inked(slow) > 40_000)
        assertTrue(Shots.differing(slow, dial(90f)) > 200)
    }

    @Test
    fun sweepIsTheSpeedsShareOfTheRangeCappedAtTheScale() {
        assertEquals(135f, gaugeSweep(30f, AngleRange.RANGE_0_60), 0.001f)
        assertEquals(270f, gaugeSweep(90f, AngleRange.RANGE_0_60), 0.001f)
        // 100 km/h shown in mph on a 0-120 scale
        assertEquals(270f * 62.1371f / 120f, gaugeSweep((100 * SpeedUnit.MPH.factor).toFloat(), AngleRange.RANGE_0_120), 0.01f)
    }

    @Test
    fun compactModeDropsTheUnitLabelOnlyFromSideGauges() {
        assertEquals(0, Shots.differing(dial(50f), dial(50f, compact = true)))
        assertTrue(Shots.differing(dial(50f, SpeedometerLayoutType.LEFT), dial(50f, SpeedometerLayoutType.LEFT, true)) > 100)
    }
}
