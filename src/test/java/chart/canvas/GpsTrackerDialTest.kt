package chart.canvas

import app.activity.AngleRange
import app.activity.SpeedUnit
import org.junit.Assert.assertEquals
import org.junit.Test

class GpsTrackerDialTest {
    @Test
    fun sweepIsTheSpeedsShareOfTheRangeCappedAtTheScale() {
        assertEquals(135f, gaugeSweep(30f, AngleRange.RANGE_0_60), 0.001f)
        assertEquals(270f, gaugeSweep(90f, AngleRange.RANGE_0_60), 0.001f)
        // 100 km/h shown in mph on a 0-120 scale
        assertEquals(270f * 62.1371f / 120f, gaugeSweep((100 * SpeedUnit.MPH.factor).toFloat(), AngleRange.RANGE_0_120), 0.01f)
    }
}
