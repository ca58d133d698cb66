/*
 * Renders the speed limit sign off-screen for two styles and tells them apart by pixel counts. The
 * default style must show more than 2,000 exactly red pixels. The US style must show none, but
 * more than 2,000 inked ones.
 */
package app.animation2

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import app.activity.ColorScheme
import gauge.Shots
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SpeedLimitSignTest {
    private fun sign(style: ColorScheme) = Shots.draw {
        // Builds a limit-80 sign at 100 dp by 100 dp. The cast lets the content be called as a
        // plain function with the scope, composer and zero flags.
        val content = AnimatedVisibilityContent(style, 80, mutableStateOf(100.dp), mutableStateOf(100.dp))
        AnimatedVisibility(true) {
            @Suppress("UNCHECKED_CAST")
            (content as (AnimatedVisibilityScope, Composer, Int) -> Unit).invoke(this, currentComposer, 0)
        }
    }

    /**
     * Only pixels exactly equal to opaque red count, so blended edge pixels add nothing.
     */
    private fun red(b: Bitmap) = (0 until b.height).sumOf { y -> (0 until b.width).count { x -> b.getPixel(x, y) == android.graphics.Color.RED } }

    @Test
    fun defaultStyleIsTheRoundRedRingedSignAndUsTheBlackFramedOne() {
        val round = sign(ColorScheme.DEFAULT)
        val us = sign(ColorScheme.US)
        assertTrue(red(round) > 2_000)
        assertEquals(0, red(us))
        assertTrue(Shots.inked(us) > 2_000)
    }
}
