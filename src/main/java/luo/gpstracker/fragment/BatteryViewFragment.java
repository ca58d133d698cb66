/*
 * Hosts a BatterySurfaceView and feeds it battery level changes. onCreateView inflates the view,
 * takes its dark-mode draw settings and creates a BatteryMonitor whose listener posts a
 * BatteryLevelUpdater to the view's handler for each new level. The monitor runs only between
 * onResume and onPause. startDrawing and pauseDrawing toggle the shared drawing flag, and pausing
 * also wipes the surface while holding the view's lock.
 */
package luo.gpstracker.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import core.battery.BatteryMonitor;
import core.batteryview.BatteryLevelUpdater;
import core.batteryview.draw.BatteryViewDrawDarkMode;

import luo.customview.BatterySurfaceView;
import luo.gpstracker.R;

public class BatteryViewFragment extends Fragment {
    /**
     * Draw settings obtained from the surface view; their drawing flag is what startDrawing and
     * pauseDrawing switch.
     */
    public BatteryViewDrawDarkMode batteryConfig;

    public BatterySurfaceView batterySurfaceView;
    public BatteryMonitor batteryMonitor;


    public BatteryViewFragment() {
    }

    /**
     * Needs onCreateView to have run first, because both batteryConfig and batterySurfaceView are
     * assigned there.
     */
    public void startDrawing() {
        batteryConfig.drawing = true;
        batterySurfaceView.start();
    }

    public void pauseDrawing(){
        batteryConfig.drawing = false;
        BatterySurfaceView surfaceView = batterySurfaceView;
        // Clears the surface once so the last frame does not stay on screen
        synchronized (surfaceView) {
            // When the surface is not ready, nothing is drawn and only the drawing flag changes.
            if (surfaceView.surfaceReady) {
                try {
                    Canvas canvas = surfaceView.surfaceHolder.lockCanvas();
                    surfaceView.canvas = canvas;
                    // The view's draw filter is applied to the canvas before the clear.
                    canvas.setDrawFilter(surfaceView.drawMode.drawFilter);
                    // A transparent color with PorterDuff CLEAR sets every pixel to transparent
                    // instead of painting over what was there.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                } catch (Exception e) {
                    // Drawing errors are ignored; a locked canvas is still posted below
                } finally {
                    // Unlocking sits in finally, so the surface is posted back even when a drawing
                    // call throws.
                    if (surfaceView.canvas != null && surfaceView.surfaceHolder != null) {
                        surfaceView.surfaceHolder.unlockCanvasAndPost(surfaceView.canvas);
                    }
                }
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_battery_view, container, false);
        batterySurfaceView = view.findViewById(R.id.battery_view);
        batteryConfig = batterySurfaceView.getBatteryViewDrawDarkMode();
        batteryMonitor = new BatteryMonitor(getContext());
        batteryMonitor.listener = new BatteryMonitor.Listener(){
            @Override
            public void onLevelChanged(float batteryLevel) {
                // The log scales the level by 100, so a level of 0.85 prints as Battery=85.0.
                System.out.println("Battery=" + batteryLevel*100);
                BatterySurfaceView surfaceView = batterySurfaceView;
                // Only the latest level update stays queued
                surfaceView.handler.removeCallbacks(surfaceView.levelUpdater);
                // The new updater is stored on the view so that the next level change can remove
                // it from the handler queue if it has not run yet.
                BatteryLevelUpdater updater = new BatteryLevelUpdater(surfaceView, batteryLevel);
                surfaceView.levelUpdater = updater;
                // post hands the update to the view's handler instead of running it on the
                // monitor's callback.
                surfaceView.handler.post(updater);
            }
        };

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Monitoring stops on pause and starts again in onResume.
        batteryMonitor.stop();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with stop() in onPause; the monitor is created in onCreateView, which the
        // fragment lifecycle runs before onResume.
        batteryMonitor.start();
    }
}
