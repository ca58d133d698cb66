/*
 * Draws the speed dial at 30 and 150 in both layout types and counts the pure blue pixels of each
 * drawing; blue is the only colour in the list passed in.
 */
package app.maps2

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import app.activity.AngleRange
import app.layout.params.SpeedometerLayoutType
import app.layout.params.SportLayoutParams
import gauge.Shots
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SportDialTest {
    private fun dial(value: Float, layoutType: SpeedometerLayoutType) = Shots.draw {
        val params = SportLayoutParams(300f)
        SpeedometerDial(params, AngleRange.RANGE_0_180, value, layoutType, listOf(Color.Blue), params.colors, false)
    }

    /**
     * Counts only exact opaque blue, so blended edge pixels are left out.
     */
    private fun blue(b: Bitmap) = (0 until b.height).sumOf { y -> (0 until b.width).count { x -> b.getPixel(x, y) == android.graphics.Color.BLUE } }

    @Test
    fun drawsAndFillsFurtherForAHigherSpeedInEitherDirection() {
        val slow = dial(30f, SpeedometerLayoutType.DOWN)
        // More than 5 000 inked pixels shows that the dial drew at all before its fill is
        // compared.
        assertTrue(Shots.inked(slow) > 5_000)
        assertTrue(blue(dial(150f, SpeedometerLayoutType.DOWN)) > 3 * blue(slow))
        assertTrue(blue(dial(150f, SpeedometerLayoutType.UP)) > 3 * blue(dial(30f, SpeedometerLayoutType.UP)))
    }
}
