/*
 * Checks that the GPS speed dial draws and that its red fill grows with the speed and shrinks on a
 * wider range. The dial helper renders one dial into a bitmap, and the test compares counts of
 * exactly red pixels between renders.
 */
package gauge

import androidx.compose.ui.graphics.Color
import app.activity.AngleRange
import app.layout.params.SpeedViewGpsLayoutParams
import app.layout.params.SpeedometerLayoutType
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SpeedViewGpsDialTest {
    private fun dial(value: Float, range: AngleRange) = Shots.draw {
        SpeedViewGpsDial(SpeedViewGpsLayoutParams(300f), range, value, SpeedometerLayoutType.DOWN, Color.Red.value.toLong(), false)
    }

    @Test
    fun drawsAndTheTrackFillsFurtherForAHigherSpeed() {
        // Counts pixels exactly equal to opaque red, the colour passed to the dial; blended edge
        // pixels do not match and are left out.
        val red = { b: android.graphics.Bitmap -> (0 until b.height).sumOf { y -> (0 until b.width).count { x -> b.getPixel(x, y) == android.graphics.Color.RED } } }
        val slow = dial(20f, AngleRange.RANGE_0_120)
        val fast = dial(80f, AngleRange.RANGE_0_120)
        assertTrue(Shots.inked(slow) > 5_000)
        // The factor of three leaves room below the fourfold ratio of the speeds, 80 over 20.
        assertTrue(red(fast) > 3 * red(slow))
        // The same speed fills less of a wider range.
        assertTrue(red(dial(80f, AngleRange.RANGE_0_240)) < red(fast))
    }
}
