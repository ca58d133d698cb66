/*
 * Draws a battery gauge through the BatteryViewDrawDarkMode in drawMode onto a transparent surface
 * layered above the window. A call to start does one full redraw: it clears the surface, then has
 * the drawer paint at the view's size. The surface callbacks set surfaceReady and call start on
 * creation and on resize, so the gauge shows as soon as the surface exists. Both start and the
 * flag updates hold the view's lock, so a redraw that begins after surfaceDestroyed sees the flag
 * cleared.
 */
package luo.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import core.batteryview.BatteryLevelUpdater;
import core.batteryview.draw.BatteryViewDrawDarkMode;

/** The car dashboard's battery gauge surface: it draws the gauge when started and at each new level while drawing. */
public class BatterySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public final SurfaceHolder surfaceHolder;
    public Canvas canvas;
    public boolean surfaceReady;
    public final BatteryViewDrawDarkMode drawMode = new BatteryViewDrawDarkMode();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public BatteryLevelUpdater levelUpdater;

    public BatterySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the TRANSLUCENT format set below, this puts the surface above the window and lets
        // its transparent pixels show the views underneath.
        setZOrderOnTop(true);
        surfaceHolder = getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        surfaceHolder.addCallback(this);
    }

    public BatteryViewDrawDarkMode getBatteryViewDrawDarkMode() {
        return drawMode;
    }

    /** Draws the gauge now, if drawing is on and the surface exists. */
    public synchronized void start() {
        // Returns without drawing when the surface is gone or drawing is off, so callers may call
        // start at any time.
        if (!surfaceReady || !drawMode.drawing) return;
        canvas = surfaceHolder.lockCanvas();
        // lockCanvas can return null when the surface is not valid; then nothing is posted.
        if (canvas == null) return;
        try {
            canvas.setDrawFilter(drawMode.drawFilter);
            // The CLEAR mode makes every pixel fully transparent, so no earlier frame remains
            // under the new one.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            drawMode.draw(canvas, getWidth(), getHeight());
        } finally {
            // Posting in finally keeps the canvas from staying locked if the drawer throws.
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (this) {
            surfaceReady = true;
        }
        // Called outside the block because start takes the same lock itself.
        start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (this) {
            surfaceReady = false;
        }
    }
}
