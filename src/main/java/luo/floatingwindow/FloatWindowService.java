/*
 * Runs a foreground service that draws a floating speedometer over other apps. Each start intent
 * carries EXTRA_START_SERVICE. When it is true and overlay permission is held, the service creates
 * a Google fused client, a Baidu client and the FloatSpeedView, each only once. When it is false,
 * the service tears everything down and stops itself. updateGoogleSpeed and updateBaiduSpeed turn
 * a fix into a whole-number speed and a gauge percentage against maxSpeed, and they cache the fix
 * so a preference change can redraw at once. Both sources write to the same view, so whichever
 * reports last is shown.
 */
package luo.floatingwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;

import core.app.AppSettings;
import core.notification.ServiceNotifier;
import tracker.floating.BaiduSpeedListener;
import tracker.floating.FloatPositionLayoutListener;
import tracker.floating.FloatSpeedView;
import tracker.floating.GoogleSpeedCallback;
import tracker.floating.permission.FloatPermissionManager;
import tracker.prefs.FloatPrefs;
import tracker.units.SpeedUnits;

import luo.app.App;
import luo.gpstracker.R;

public class FloatWindowService extends Service {
    
    /**
     * Static, so all instances share it; it is reset from the speed unit each time a new view is
     * created.
     */
    public static float maxSpeed = 260f;
    public int unitMode = 2;
    public float speedScale = 1f;
    public AppSettings settings;
    public FloatSpeedView floatView;

    public FusedLocationProviderClient googleLocationClient;
    public LocationCallback googleLocationCallback;
    public LocationClient baiduLocationClient;
    public BDAbstractLocationListener baiduLocationListener;
    public BDLocation lastBaiduLocation;
    public Location lastGoogleLocation;
    public ServiceNotifier notificationHelper;
    public Resources res;

    /**
     * The saved position for the new orientation is loaded, then a global-layout listener is
     * attached so the position is applied after the view tree lays out again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (floatView != null) {
            floatView.position = FloatPrefs.getFloatPosition(this,newConfig.orientation);
            
            final FloatSpeedView currentView = floatView;
            final Point position = currentView.position;
            final View view = currentView.rootView;
            if (view != null) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(
                        new FloatPositionLayoutListener(currentView,position)
                );
            }
        }
    }

    /**
     * true asks the service to show the window, false asks it to shut down. On Android O and later
     * this is a foreground-service start, so the service must enter the foreground soon after.
     */
    public static void startFloatWindow(Context c, boolean isStartedTaskRunning) {
        Intent intent = new Intent(c, FloatWindowService.class);
        intent.putExtra("EXTRA_START_SERVICE", isStartedTaskRunning);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            c.startForegroundService(intent);
        } else {
            c.startService(intent);
        }
    }
    
    /**
     * Sets both flags, so the start branch runs first and may create the view. The preference
     * branch then re-applies settings. A null context does nothing.
     */
    public static void notifyPreferenceChanged(Context c) {
        if (c!=null) {
            Intent intent = new Intent(c, FloatWindowService.class);
            intent.putExtra("EXTRA_START_SERVICE", true);
            intent.putExtra("EXTRA_PREF_CHANGE", true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                c.startForegroundService(intent);
            } else {
                c.startService(intent);
            }
        }
    }

    @Override
    public void onCreate() {
        // Runs once for each service instance, before its first onStartCommand. Notification id
        // 1315 is the same one stopLocationClients cancels.
        super.onCreate();
        
        res = getResources();
        settings = App.instance.getSettings();
        
        notificationHelper = new ServiceNotifier(this);
        notificationHelper.showForeground(1315, res.getString(R.string.app_name), res.getString(R.string.map_overlay), res.getString(R.string.map_overlay), res.getString(R.string.map_overlay));
    } 

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("FloatWindowService:onStartCommand:" + System.currentTimeMillis());
        System.out.println("FloatWindowService:" + Thread.currentThread().getName());

        // A null intent is skipped completely; nothing is started or stopped.
        if (intent != null) {
            // If the extra is missing it defaults to false, which takes the stop path.
            boolean startService = intent.getBooleanExtra("EXTRA_START_SERVICE", false);
            if (startService) {
                System.out.println("FloatWindowService:startService");
                // Without overlay permission nothing is created, but the service is not stopped
                // either.
                if (FloatPermissionManager.getInstance().hasPermission(this)) {
                    System.out.println("FloatWindowService:startLocationClient");
                    // These null checks make repeated start intents create each client and the
                    // view only once.
                    if (googleLocationClient == null) {
                        System.out.println("FloatWindowService:startGoogleLocationClient");
                        googleLocationClient = new FusedLocationProviderClient(this);
                        LocationRequest mLocationRequest = new LocationRequest();

                        // Asks for a fix every second; 100 is the value of
                        // LocationRequest.PRIORITY_HIGH_ACCURACY.
                        mLocationRequest.setInterval(1000L);  
                        mLocationRequest.setPriority(100);

                        googleLocationCallback = new GoogleSpeedCallback(this);
                        // Request location updates
                        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") ==
                                0 || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") ==
                                0)
                            googleLocationClient.requestLocationUpdates(mLocationRequest, googleLocationCallback, Looper.myLooper());
                    }
                    if (baiduLocationClient == null) {
                        // Uses device sensors only, bd09ll coordinates, a 1000 ms scan span and
                        // GPS on. The listener is registered before start().
                        baiduLocationClient = new LocationClient(getApplicationContext());
                        baiduLocationListener = new BaiduSpeedListener(this);
                        LocationClientOption option = new LocationClientOption();
                        baiduLocationClient.registerLocationListener(baiduLocationListener);
                        option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors); 
                        option.setCoorType("bd09ll"); 
                        option.setScanSpan(1000); 
                        option.setOpenGps(true); 

                        baiduLocationClient.setLocOption(option);
                        baiduLocationClient.start(); 
                    }
                    if (floatView == null) {
                        // Sets the gauge's full-scale speed: unit 3 gives 100, unit 2 gives 180,
                        // and unit 1 or any other code gives 260. speedScale is read at the same
                        // moment.
                        unitMode = settings.speedUnit;
                        // Full-scale value of the gauge depends on the speed unit
                        switch (unitMode) {
                            case 3:
                                maxSpeed = 100f;
                                break;
                            case 2:
                                maxSpeed = 180f;
                                break;
                            case 1:
                                maxSpeed = 260f;
                                break;
                            default:
                                maxSpeed = 260f;
                                break;
                        }
                        speedScale = settings.speedScale;
                        // The starting position is the one saved for the current orientation.
                        floatView = new FloatSpeedView(this, FloatPrefs.getFloatPosition(this, res.getConfiguration().orientation));

                        floatView.unitText.setText(SpeedUnits.unitLabel(unitMode));
                    }
                }
            } else {
                // stopSelf leads to onDestroy, which calls stopLocationClients again. By then
                // every field is null, so that second call only logs.
                System.out.println("FloatWindowService:stopService");
                stopLocationClients();
                stopSelf();
            }
            // Runs only together with a start. If there is no view, such as when permission is
            // missing, nothing is redrawn. Both update methods return early for a null cached fix.
            if (intent.getBooleanExtra("EXTRA_PREF_CHANGE", false) && startService)
                if (floatView != null) {
                    floatView.applyPreferences();
                    updateGoogleSpeed(lastGoogleLocation);
                    updateBaiduSpeed(lastBaiduLocation);
                }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Releases each resource and sets its field to null, so repeated calls do nothing more.
     * removeView throws IllegalArgumentException when the view is not attached, and that is
     * ignored here. stopForeground(true) also removes the notification.
     */
    public final void stopLocationClients() {
        System.out.println("FloatWindowService:stopLocationClient");
        if (googleLocationClient != null) {
            System.out.println("FloatWindowService:stopGoogleLocationClient");
            googleLocationClient.removeLocationUpdates(googleLocationCallback);
            googleLocationClient = null;
        }
        if (baiduLocationClient != null) {
            baiduLocationClient.unRegisterLocationListener(baiduLocationListener);
            baiduLocationClient.stop();
            baiduLocationClient = null;
        }
        if (floatView != null) {
            if (floatView.rootView != null && floatView.windowManager != null) {
                try {
                    floatView.windowManager.removeView(floatView.rootView);
                } catch (IllegalArgumentException e) {
                }
            }
            floatView = null;
        }
        if (notificationHelper != null) {
            notificationHelper.service.stopForeground(true);
            notificationHelper.notificationManager.cancel(1315);
            notificationHelper = null;
        }
    }

    /**
     * Baidu's speed is used as it comes, with no m/s conversion as in updateGoogleSpeed. Example:
     * speed 90, speedScale 1 and maxSpeed 180 show 90 at 50%. A null location returns before
     * caching, so the previous fix stays cached.
     */
    public final void updateBaiduSpeed(BDLocation location) {
        System.out.println("FloatWindowService:updateSpeedometerBaidu");

        if (location == null) 
            return;


        // A fix without speed resets the gauge to zero, but it is still cached below.
        if (location.hasSpeed()) {
            double speed = location.getSpeed();
            if (speed<0) speed = 0;
            speed = speed * speedScale;
            double percentspeed = (speed/(double)maxSpeed)*100;
            if (percentspeed>100) {
                percentspeed = 100;
            }
            if (floatView!=null) floatView.setSpeed((int)Math.round(speed), (float)percentspeed);
        } else {
            if (floatView!=null) floatView.setSpeed(0, 0);
        }
        lastBaiduLocation = location;
    }

    public final void updateGoogleSpeed(Location location) {
        System.out.println("FloatWindowService:updateSpeedometerGoogle");
        if (location == null) 
            return;
        if (location.hasSpeed()) {
            // m/s to km/h
            double speed = (double)(location.getSpeed()*3.6f);
            if (speed<0) speed = 0;
            speed = speed * speedScale;
            double percentspeed = (speed/(double)maxSpeed)*100;
            if (percentspeed>100) {
                percentspeed = 100;
            }
            if (floatView!=null) floatView.setSpeed((int)Math.round(speed), (float)percentspeed);
        } else {
            if (floatView!=null) floatView.setSpeed(0, 0);
        }
        lastGoogleLocation = location;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        System.out.println("FloatWindowService:onDestroy:" + System.currentTimeMillis());
        // Releases the clients, the overlay and the notification even when the system destroys the
        // service without a stop intent.
        stopLocationClients();
        
        super.onDestroy();
    }

}
