/*
 * Shows the current speed on a SpeedSurfaceView, fed by a background thread. onStart picks a
 * location source from the app's mapType: 1 starts a Baidu LocationClient whose listener writes
 * speed, and 0 starts Google fused updates through SpeedLocationCallback. It then starts a
 * SpeedThread, and onStop stops whichever clients exist and tells the thread to end. Once a second
 * the thread takes locationInfo's speed when it has one, otherwise the Baidu value, and writes it
 * with speedFromGps into the dark-mode drawer for a redraw.
 */
package luo.gpstracker.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;

import core.location.LocationTracker;
import common.tracker.fragment.SpeedLocationCallback;
import common.view.speed.SpeedViewDraw;

import luo.app.App;
import luo.customview.SpeedSurfaceView;
import luo.gpstracker.R;

public class SpeedViewFragment extends Fragment
{
    public final static String TAG = SpeedViewFragment.class.getSimpleName();

    public SpeedThread speedThread;

    public SpeedSurfaceView speedView;
    public SpeedViewDraw speedDrawer;

    /**
     * Last speed from the Baidu listener, in km/h as Baidu gives it. The thread uses it only when
     * locationInfo has no speed of its own.
     */
    public float speed = 0;
    public boolean speedFromGps = false;

    /**
     * Tracker from the app settings, set in onCreate; SpeedThread dereferences it on every tick,
     * so it must be set before onStart starts the thread.
     */
    public LocationTracker locationInfo;

    /**
     * Copied from mapType in onStart: 1 selects Baidu, 0 Google, and any other value starts no
     * location client but still starts the thread.
     */
    public int locationMode = 0;
    public FusedLocationProviderClient googleLocationClient;
    public LocationCallback googleLocationCallback;

    public LocationClient baiduLocationClient;

    public SpeedViewFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        locationInfo = App.instance.getSettings().getLocationTracker();
        Log.i(TAG, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_speed_view, container, false);

        speedView = view.findViewById(R.id.speed_view);
        // Cached for onResume and the drawing toggles; SpeedThread fetches the drawer from the
        // view again on each tick instead.
        speedDrawer = speedView.getSpeedViewDrawDarkMode();

        return view;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        speedDrawer.applyDisplaySettings(App.instance.getSettings());
    }

    @Override
    public void onStart() {
        super.onStart();

        locationMode = App.instance.getAppData().mapType;
        if (locationMode == 1)
        {
            // The null checks stop a repeated onStart from building a second client; onStop nulls
            // the fields so the next onStart builds fresh ones.
            if (baiduLocationClient == null)
            {
                Log.i(TAG, "startBaiduLocationClient()");
                baiduLocationClient = new LocationClient(getContext());
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true);
                option.setCoorType("bd09ll");
                // GPS on, bd09ll coordinates, and a fix every 1000 ms, the same cadence as the
                // thread.
                option.setScanSpan(1000);
                baiduLocationClient.setLocOption(option);
                SpeedViewFragment.BaiduLocationListener listener = new SpeedViewFragment.BaiduLocationListener();
                baiduLocationClient.registerLocationListener(listener);
                baiduLocationClient.start();
            }
        }
        else if (locationMode == 0)
        {
            if (googleLocationClient == null)
            {
                System.out.println(TAG + ":startGoogleLocationClient");

                googleLocationClient = new FusedLocationProviderClient(getContext());
                LocationRequest req = new LocationRequest();
                req.setInterval(1000);
                req.setPriority(100);

                googleLocationCallback = new SpeedLocationCallback(SpeedViewFragment.this);
                // Updates are requested only when fine or coarse permission is granted; without
                // either, the client is still kept, so onStop still calls removeLocationUpdates on
                // it.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    googleLocationClient.requestLocationUpdates(req, googleLocationCallback, Looper.myLooper());
                }
            }
        }

        if (speedThread == null)
        {
            // A 1000 ms tick, created only when no thread exists, so a second onStart cannot start
            // a second loop.
            speedThread = new SpeedThread(1000);
            speedThread.start();
        }
    }

    @Override
    public void onStop() {

        if (googleLocationClient != null)
        {
            System.out.println(TAG + ":stopGoogleLocationClient");
            googleLocationClient.removeLocationUpdates(googleLocationCallback);
            googleLocationClient = null;
        }

        if (baiduLocationClient != null)
        {
            Log.i(TAG, "stopBaiduLocationClient()");
            baiduLocationClient.stop();
            baiduLocationClient = null;
        }

        if (speedThread != null)
        {
            // The loop runs while running is false, so setting it true ends the thread after its
            // current sleep; dropping the reference lets onStart start a new one.
            speedThread.running = true;
            speedThread = null;
        }

        super.onStop();
    }

    public class SpeedThread extends Thread
    {
        public int intervalMs = 1000;
        public volatile boolean running = false;

        public SpeedThread(int interval)
        {
            this.intervalMs = interval;
        }

        @Override
        public void run() {

            System.out.println(TAG + "thread start");

            while (!running)
            {
                // Each tick starts from the Baidu listener's value and clears the source flag, so
                // a tick without a tracker speed reports that fallback.
                float speed = SpeedViewFragment.this.speed;
                speedFromGps = false;

                LocationTracker info = locationInfo;
                if (info.hasSpeed)
                {
                    // Tracker speed is scaled by 3.6 (m/s to km/h), e.g. 10 becomes 36, matching
                    // the km/h Baidu value.
                    speed = info.speed * 3.6f;
                    speedFromGps = true;
                }

                // needRedraw is set on every tick, even when the speed has not changed.
                SpeedViewDraw drawer = speedView.getSpeedViewDrawDarkMode();
                drawer.speed = speed;
                drawer.speedFromGps = speedFromGps;
                drawer.needRedraw = true;

                try
                {
                    // An interruption or any other exception is swallowed, and the loop goes on to
                    // its next check of running.
                    sleep(intervalMs);
                }
                catch (Exception e) {}
            }

            System.out.println(TAG + "thread exit");
        }
    }

    public class BaiduLocationListener extends BDAbstractLocationListener
    {
        @Override
        public void onReceiveLocation(BDLocation location)
        {
            // A null location, or one without a speed, resets the value to 0 rather than keeping
            // the last reading.
            if (location != null && location.hasSpeed())
            {
                speed = (float)location.getSpeed();
            }
            else
            {
                speed = 0;
            }
        }
    }

    public void pauseDrawing()
    {
        // This only sets the drawer's flag; SpeedThread keeps writing speed values meanwhile.
        speedDrawer.paused = true;
    }

    public void startDrawing()
    {
        speedDrawer.paused = false;
        SpeedSurfaceView view = speedView;
        // clear the surface
        synchronized (view)
        {
            // Locking on the view and checking surfaceReady means the surface is cleared only once
            // it exists.
            if (view.surfaceReady)
            {
                try
                {
                    Canvas canvas = view.surfaceHolder.lockCanvas();
                    // Kept on the view so that the finally block can post it even if a later step
                    // throws.
                    view.canvas = canvas;
                    canvas.setDrawFilter(view.currentDraw.drawFilter);
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                }
                catch (Exception e)
                {
                    // the canvas is still posted below if it was locked
                }
                finally
                {
                    // Posting view.canvas, when it and the holder are present, releases the lock
                    // taken above.
                    Canvas canvas = view.canvas;
                    if (canvas != null)
                    {
                        SurfaceHolder holder = view.surfaceHolder;
                        if (holder != null)
                        {
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
            }
        }
    }
}
