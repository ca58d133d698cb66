package anim

import androidx.compose.ui.graphics.Color
import app.activity.AngleRange
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.SpeedometerLayoutType
import gauge.Shots
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EvDialTest {
    private fun dial(value: Float) = Shots.draw {
        EvSpeedometerDial(EvSpeedometerLayoutParams(300f, 1.0f), AngleRange.RANGE_0_120, value, SpeedometerLayoutType.DOWN,
            Color.Cyan.value.toLong(), false)
    }

    // Lit segments take the text colour, which is dark in the light theme.
    private fun lit(b: android.graphics.Bitmap) =
        (0 until b.height).sumOf { y -> (b.width / 2 until b.width).count { x -> android.graphics.Color.luminance(b.getPixel(x, y)) < 0.3f && b.getPixel(x, y) ushr 24 > 200 } }

    @Test
    fun drawsAndLightsMoreSegmentsForAHigherSpeed() {
        val slow = dial(10f)
        val fast = dial(110f)
        assertTrue(Shots.inked(slow) > 1_000)
        assertTrue(lit(fast) > lit(slow) + 200)
    }
}
