/*
 * Draws SpeedViewDraw's gauge on a transparent surface above the window. surfaceCreated starts a
 * thread that checks every 50 ms and renders only when currentDraw.needRedraw is set and
 * currentDraw.paused is not. surfaceChanged only requests a redraw. surfaceDestroyed clears
 * surfaceReady, which ends the loop, and interrupts the thread's sleep. render and the
 * surfaceReady writes share the view's lock, so a render that begins after the surface is
 * destroyed sees the flag cleared.
 */
package luo.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import common.view.speed.SpeedViewDraw;

/**
 * The car dashboard's speedometer surface: while the surface exists, a thread redraws the drawer's
 * gauge whenever it is marked for redraw and not paused.
 */
public class SpeedSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public final SurfaceHolder surfaceHolder;
    public Canvas canvas;
    public boolean surfaceReady;
    public final SpeedViewDraw currentDraw = new SpeedViewDraw();
    private Thread drawThread;

    public SpeedSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZOrderOnTop(true);
        surfaceHolder = getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        surfaceHolder.addCallback(this);
    }

    public SpeedViewDraw getSpeedViewDrawDarkMode() {
        return currentDraw;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (this) {
            surfaceReady = true;
        }
        // Requests the first frame on the new surface.
        currentDraw.needRedraw = true;
        drawThread = new Thread(() -> {
            while (surfaceReady) {
                if (currentDraw.needRedraw && !currentDraw.paused) {
                    // Cleared before drawing, so a request made during this render is kept for the
                    // next pass.
                    currentDraw.needRedraw = false;
                    render();
                }
                try {
                    // The 50 ms pause bounds how long a request waits to be drawn.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt from surfaceDestroyed ends the thread at once.
                    return;
                }
            }
        });
        drawThread.start();
    }

    private synchronized void render() {
        // Checked again under the lock, since the loop reads the flag outside it.
        if (!surfaceReady) return;
        canvas = surfaceHolder.lockCanvas();
        if (canvas == null) return;
        try {
            canvas.setDrawFilter(currentDraw.drawFilter);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            currentDraw.draw(canvas, getWidth(), getHeight());
        } finally {
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The draw thread reads the new width and height when it next renders.
        currentDraw.needRedraw = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (this) {
            surfaceReady = false;
        }
        if (drawThread != null) drawThread.interrupt();
    }
}
