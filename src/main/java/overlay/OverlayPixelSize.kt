/*
 * Supplies one of two fixed dp sizes as whole pixels, as a function value that reads the service's
 * display metrics each time it is called.
 */
package overlay

import android.util.TypedValue
import luo.gpstracker.overlay.SpeedOverlayService

/** Kind 0 yields 12dp in pixels, any other kind 56dp. */
internal class OverlayPixelSize(
    private val service: SpeedOverlayService,
    private val kind: Int,
) : () -> Int {
    override fun invoke(): Int {
        return when (kind) {
            // toInt truncates, so 12 dp at density 2.75 gives 33 px and 56 dp at 1.5 gives 84 px.
            0 -> TypedValue. applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12f,
                service.resources.displayMetrics,
            ).toInt()
            else -> TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                56f,
                service.resources.displayMetrics,
            ).toInt()
        }
    }
}
