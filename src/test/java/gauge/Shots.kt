/*
 * Renders a composable into a bitmap in a freshly set-up activity, after half a second of
 * main-looper time. It also counts the pixels that are drawn, or that differ between two bitmaps.
 */
package gauge

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

// Composes content in a plain activity and returns what its window draws.
object Shots {
    fun draw(content: @Composable () -> Unit): Bitmap {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = content)
        // Five idles of 100 ms let composition, layout and the first draw settle.
        repeat(5) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        return bitmap
    }

    /** Pixels that are not the blank background (transparent or white). */
    fun inked(bitmap: Bitmap): Int {
        var n = 0
        for (y in 0 until bitmap.height) for (x in 0 until bitmap.width) {
            val p = bitmap.getPixel(x, y)
            // The top byte is alpha, and -1 is opaque white; so 0x80FFFFFF, a half-transparent
            // white, counts as inked.
            if (p ushr 24 != 0 && p != -1) n++
        }
        return n
    }

    fun differing(a: Bitmap, b: Bitmap): Int {
        var n = 0
        // The loop walks a's size, so b must be at least as large or getPixel throws.
        for (y in 0 until a.height) for (x in 0 until a.width) if (a.getPixel(x, y) != b.getPixel(x, y)) n++
        return n
    }
}
