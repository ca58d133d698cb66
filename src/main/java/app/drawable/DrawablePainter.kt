/*
 * Adapts an Android Drawable to a Compose Painter. Alpha, color filter and layout direction are
 * pushed straight onto the drawable, and each draw resizes it to the draw area and paints it onto
 * the native canvas. Invalidations from the drawable bump a state counter that onDraw reads, so
 * Compose redraws, and scheduled frames go to the main-thread Handler. The callback and any
 * animation are attached in onRemembered and removed again in onForgotten or onAbandoned.
 */
package app.drawable

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

class DrawablePainter(
    private val drawable: Drawable,
) : Painter(), RememberObserver {
    /**
     * Counter read in onDraw and incremented by invalidateDrawable; each change makes Compose
     * redraw the painter.
     */
    private val tickState = mutableStateOf(0)
    /**
     * Intrinsic size is the drawable's own size only when both dimensions are non-negative; a
     * drawable reporting -1 (no intrinsic size) yields Size.Unspecified, so layout decides the
     * size.
     */
    private val sizeState = mutableStateOf(
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            Size(
                drawable.intrinsicWidth.toFloat(),
                drawable.intrinsicHeight.toFloat()
            )
        } else {
            Size.Unspecified
        }
    )

    /**
     * Created on the first onRemembered and reused afterwards, so repeated remember cycles attach
     * the same callback object.
     */
    private val callbackHolder = lazy { AddDrawableCallback() }

    init {
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    override fun applyAlpha(alpha: Float): Boolean {
        // Maps Compose's 0..1 alpha to the drawable's 0..255 range, e.g. 0.5 gives 127.5, rounded
        // to 128; out-of-range results are clamped.
        drawable.alpha = (alpha * 255).roundToInt().coerceIn(0, 255)
        return true
    }

    override fun applyColorFilter(
        colorFilter: ColorFilter?
    ): Boolean {
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        val layoutDir =
            when (layoutDirection) {
                // These values match View.LAYOUT_DIRECTION_LTR (0) and View.LAYOUT_DIRECTION_RTL
                // (1).
                LayoutDirection.Ltr -> 0
                LayoutDirection.Rtl -> 1
            }

        drawable.setLayoutDirection(layoutDir)

        return true
    }

    override val intrinsicSize: Size
        get() = sizeState.value

    override fun DrawScope.onDraw() {
        val canvas = drawContext.canvas
        tickState.value // Ensure the compose can observe updates.
        val width = size.width.roundToInt()
        val height = size.height.roundToInt()
        // Bounds follow the draw area on every frame, so the drawable scales to whatever size the
        // painter is drawn at rather than its intrinsic size.
        drawable.setBounds(0, 0, width, height)
        try {
            // save and restore keep canvas changes made by the drawable from leaking into later
            // drawing, even if draw throws.
            canvas.save()
            drawable.draw(canvas.nativeCanvas)
        } finally {
            canvas.restore()
        }
    }

    private inner class AddDrawableCallback : Drawable.Callback {

        override fun invalidateDrawable(who: Drawable) {
            tickState.value++
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
            // Posts the frame at the drawable's uptime-based time on the main looper, which is
            // what advances animated drawables.
            MainHandlerProvider.getInstance.postAtTime(what, `when`)
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            MainHandlerProvider.getInstance.removeCallbacks(what)
        }
    }

    override fun onAbandoned() {
        onForgotten()
    }

    override fun onForgotten() {
        // Stopping the animation and clearing the callback means a forgotten painter no longer
        // schedules frames or triggers redraws.
        if (drawable is Animatable) {
            drawable.stop()
        }
        drawable.setVisible(false, false)
        drawable.callback = null
    }

    override fun onRemembered() {
        // The callback is set before start so the first animation frames and invalidations are
        // delivered.
        drawable.callback = callbackHolder.value
        drawable.setVisible(true, true)
        if (drawable is Animatable) {
            drawable.start()
        }
    }
}
