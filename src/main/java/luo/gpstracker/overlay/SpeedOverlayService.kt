package luo.gpstracker.overlay

import android.animation.ValueAnimator
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView
import androidx.core.animation.doOnEnd
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.animation.OverlayAnimatorListener
import app.coroutines.ContinuationBlock
import app.flow.SettingsRepository
import app.tracking.TrackDataManager
import app.ui2.speedOverlayContent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import luo.gpstracker.MainActivity
import luo.gpstracker.R
import overlay.OverlayDragListener
import overlay.OverlayLayoutCoroutine
import overlay.OverlayMoveAnimator
import overlay.OverlayPixelSize

/**
 * The floating speed window, written from its callers: a TYPE_APPLICATION_OVERLAY window with the
 * live speed (app/ui2/LambdaDispatchOverlay.kt) that OverlayDragListener drags and snaps to the
 * nearer side; its size, opacity, colour and position are the overlay_speed settings. It runs as
 * a foreground service while the app is left with the floating switch on, and as the settings
 * page's preview; a tap hides it and opens the app.
 */
@AndroidEntryPoint(LifecycleService::class)
class SpeedOverlayService : Hilt_SpeedOverlayService(), SavedStateRegistryOwner {
    @Inject
    lateinit var trackDataManager: TrackDataManager

    @Inject
    lateinit var settingsRepository: SettingsRepository

    lateinit var windowManager: WindowManager
    lateinit var container: View
    val params = WindowManager.LayoutParams(
        0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        PixelFormat.TRANSLUCENT,
    ).apply { gravity = Gravity.TOP or Gravity.START }

    // The drag's start: press time, window position and finger position (OverlayDragListener)
    var touchDownTime = 0L
    var touchOffsetX = 0
    var touchOffsetY = 0
    var touchRawX = 0f
    var touchRawY = 0f

    private val savedState = SavedStateRegistryController.create(this)
    override val savedStateRegistry get() = savedState.savedStateRegistry

    override fun onCreate() {
        super.onCreate()
        savedState.performAttach()
        savedState.performRestore(null)
        startForeground(NOTIFICATION_ID, notification())
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        params.width = OverlayPixelSize(this, 1).invoke()
        params.height = params.width
        container = ComposeView(this).apply {
            setViewTreeLifecycleOwner(this@SpeedOverlayService)
            setViewTreeSavedStateRegistryOwner(this@SpeedOverlayService)
            setContent { speedOverlayContent(this@SpeedOverlayService, currentComposer, 0) }
            setOnTouchListener(OverlayDragListener(this@SpeedOverlayService))
            setOnClickListener { hide() }
        }
        windowManager.addView(container, params)
        // The stored position and size, then the size as it changes (ContinuationBlock's
        // floating-window branch)
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(block = ContinuationBlock(this, null, 28) as suspend CoroutineScope.() -> Unit)
    }

    private fun notification() = NotificationCompat.Builder(this, CHANNEL_ID).also {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.floating_speed), NotificationManager.IMPORTANCE_LOW),
            )
        }
    }.setContentTitle(getString(R.string.overlay_notification_title)).setSmallIcon(R.drawable.ic_speed_24px).setOngoing(true).build()

    private fun screenWidth() = resources.displayMetrics.widthPixels

    fun clampX(x: Int) = x.coerceIn(0, maxOf(0, screenWidth() - params.width))

    fun clampY(y: Int) = y.coerceIn(0, maxOf(0, resources.displayMetrics.heightPixels - params.height))

    /** Moves the window to the nearer side, a 12dp margin from it, and stores the position. */
    fun snapToEdge(animate: Boolean) {
        val margin = OverlayPixelSize(this, 0).invoke()
        val endX = if (params.x + params.width / 2 < screenWidth() / 2) margin else clampX(screenWidth() - params.width - margin)
        val save = { lifecycleScope.launch { OverlayLayoutCoroutine(this@SpeedOverlayService, 2).execute() } }
        if (animate) {
            ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener(OverlayMoveAnimator(this@SpeedOverlayService, params.x, endX, params.y, params.y))
                doOnEnd { save() }
                start()
            }
        } else {
            params.x = endX
            windowManager.updateViewLayout(container, params)
            save()
        }
    }

    /** Fades the window out, then removes it (OverlayAnimatorListener), and opens the app. */
    fun hide() {
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { container.alpha = it.animatedValue as Float }
            addListener(OverlayAnimatorListener(true, this@SpeedOverlayService))
            start()
        }
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("pendingOverlayDeepLink", "overlay_speed"))
    }

    fun removeOverlay() {
        if (container.isAttachedToWindow) windowManager.removeView(container)
        stopSelf()
    }

    override fun onDestroy() {
        if (container.isAttachedToWindow) windowManager.removeView(container)
        super.onDestroy()
    }

    private companion object {
        const val CHANNEL_ID = "floating_speed"
        const val NOTIFICATION_ID = 2
    }
}
