/*
 * Runs a full-screen car dashboard with three layouts: middle, left and map. Each layout is
 * positioned and animated in pixels scaled from a 2468-wide reference design. onCreate picks a map
 * fragment by the stored map type, wires the buttons and registers battery and compass callbacks.
 * The first onResume sizes the views, builds every ObjectAnimator and plays the entry animation
 * for the saved mode. After that, switchDashboardMode chains those shared animators between modes,
 * using the animating flag and lastAnimationEnd to block overlapping transitions and back actions.
 * A background thread started in onStart posts a once-per-interval refresh of the time, satellite,
 * duration, distance, altitude and heading texts to the UI thread.
 */
package luo.gpstracker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tracker.app.CancelBackListener;
import tracker.app.ConfirmBackListener;
import tracker.app.DialogBackListener;
import tracker.app.DialogSaveListener;
import tracker.app.LeftModeEnterListener;
import tracker.app.LeftToMapListener;
import tracker.app.LeftToMiddleListener;
import tracker.app.MapModeEnterListener;
import tracker.app.MapToLeftListener;
import tracker.app.MapToMiddleListener;
import tracker.app.MiddleModeEnterListener;
import tracker.app.MiddleToLeftListener;
import tracker.app.MiddleToMapListener;
import tracker.app.control.MapController;
import tracker.app.map.primary.PrimaryMapFragment;
import tracker.app.map.secondary.SecondaryMapFragment;
import tracker.app.map.tertiary.TertiaryMapFragment;
import tracker.sensor.OrientationSensor;
import core.app.AppSettings;
import core.battery.BatteryMonitor;
import core.location.LocationTracker;
import core.track.TrackState;
import core.util.ClickUtils;
import core.util.ScreenUtils;
import core.util.TrackUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import luo.app.App;
import luo.gpstracker.fragment.BatteryViewFragment;
import luo.gpstracker.fragment.SpeedViewFragment;
import luo.gpstracker.ui.BaseStatusBarActivity;

/**
 * Activity hosting the dashboard; most fields are public so the separate transition and dialog
 * listener classes, which receive this activity, can reach the views, animators and state.
 */
public class CarDashboardActivity extends BaseStatusBarActivity{
    public static final String TAG = CarDashboardActivity.class.getSimpleName();
    /**
     * speedContainer and batteryContainer hold the large gauges used in middle and left mode; the
     * map-prefixed containers hold the small gauges that appear over the map in map mode.
     */
    public LinearLayout speedContainer;
    public LinearLayout batteryContainer;
    public LinearLayout mapSpeedContainer;
    public LinearLayout mapBatteryContainer;
    public FrameLayout mapContainer;
    public FrameLayout dashboardContainer;
    public ConstraintLayout rootLayout;
    public Resources resources;
    public ImageButton leftSpeedButton;
    public ImageButton middleSpeedButton;
    public ImageButton mapButton;
    public ImageButton zoomInButton;
    public ImageButton zoomOutButton;
    public ImageButton mapTypeButton;
    public ImageButton backButton;
    /**
     * Mask layers that slide horizontally over the map area; their resting offsets are set in
     * onResume (-1020*scale for the left mask, 1744*scale for the middle mask).
     */
    public ImageView middleMaskView;
    public ImageView leftMaskView;
    /**
     * Resolved once in onCreate; the refresh loop uses them to colour the satellite count white
     * with a GPS fix and red without.
     */
    public int redColor;
    public int whiteColor;
    public TextView timeView;
    public TextView satelliteView;
    public TextView durationView;
    public TextView distanceView;
    public TextView altitudeView;
    public TextView headingView;
    public TextView batteryView;
    public ImageView satelliteIcon;
    public ImageView durationIcon;
    public ImageView distanceIcon;
    public ImageView altitudeIcon;
    public ImageView headingIcon;
    public ImageView batteryIcon;
    /**
     * Shared app state taken from App.instance in onCreate; the refresh loop reads trip, location
     * and unit settings from these every tick.
     */
    public AppSettings appSettings;
    public TrackState tripData;
    public LocationTracker gpsData;
    public MapController mapController;
    public OrientationSensor orientationSensor;
    /**
     * One formatter shared by the refresh loop; its pattern is switched before each use, so any
     * new caller must set the pattern it needs first.
     */
    public DecimalFormat decimalFormat = new DecimalFormat();
    public SimpleDateFormat timeFormat;
    /**
     * Current layout mode, one of the MODE_ constants; onResume overwrites it from the
     * "pref_dashboard_mode" preference, whose default 1 is MODE_MAP.
     */
    public int dashboardMode = 1;
    /**
     * Holds the map type from app data; values 0, 1 and 2 choose the primary, secondary or
     * tertiary map fragment, and any other value leaves mapController null.
     */
    public int initialMode = 0;
    /**
     * Ratio of the screen's longer side to the 2468-pixel reference width, computed in onResume;
     * every offset, size and animation distance is multiplied by it.
     */
    public float scale = 1.0f;
    /**
     * True when OrientationSensor reports a compass; then heading comes from the sensor callback,
     * otherwise the refresh loop copies the GPS bearing into it.
     */
    public boolean compassAvailable = false;
    public float heading;
    /**
     * Two instances each of the speed and battery fragments: the plain ones live in the
     * middle/left containers, the map-prefixed ones in the map-mode containers, and only the pair
     * for the current mode is drawing.
     */
    public SpeedViewFragment speedFragment;
    public SpeedViewFragment mapSpeedFragment;
    public BatteryViewFragment batteryFragment;
    public BatteryViewFragment mapBatteryFragment;
    /**
     * Animators for the map container, gauge containers and masks; all are built once in onResume
     * and reused for every transition, so they are null until the first onResume completes.
     */
    public ObjectAnimator mapContainerSlideIn;
    public ObjectAnimator mapContainerSlideOut;
    public ObjectAnimator mapContainerEnter;
    public ObjectAnimator mapContainerExit;
    public ObjectAnimator mapContainerLeftShift;
    public ObjectAnimator mapContainerRightShift;
    public ObjectAnimator speedContainerShrink;
    public ObjectAnimator batteryContainerShrink;
    public ObjectAnimator speedContainerGrow;
    public ObjectAnimator batteryContainerGrow;
    public ObjectAnimator leftMaskSlideIn;
    public ObjectAnimator leftMaskSlideBack;
    public ObjectAnimator middleMaskSlideIn;
    public ObjectAnimator middleMaskSlideBack;
    public ObjectAnimator mapSpeedContainerShrink;
    public ObjectAnimator mapBatteryContainerShrink;
    public ObjectAnimator mapSpeedContainerGrow;
    public ObjectAnimator mapBatteryContainerGrow;
    /**
     * Created at most once, in the first onStart, and kept for the life of the activity instance.
     */
    public DashboardRefreshThread refreshThread;
    /**
     * Starts true so the layout and animator setup in onResume runs only on the first resume.
     */
    public boolean layoutPending = true;
    public BatteryMonitor batteryMonitor;
    /**
     * Callback passed to every transition; its start and end methods are the only shown code that
     * sets and clears animating.
     */
    public DashboardAnimationListener animationListener;

    /**
     * Set while a transition runs; switchDashboardMode, the back button and the back key all
     * return early while it is true.
     */
    public boolean animating = false;
    /**
     * Wall-clock time of the last transition end; back actions within 500 ms of it are ignored.
     */
    public long lastAnimationEnd;

    /**
     * Mode codes stored in the preference and passed to switchDashboardMode; the numeric values
     * are what gets persisted, so changing them changes how saved modes are read back.
     */
    private static final int MODE_MIDDLE=0;
    private static final int MODE_MAP=1;
    private static final int MODE_LEFT=2;

    /**
     * Hooks fired around a mode transition; the activity's implementation uses them to keep the
     * animating flag and lastAnimationEnd current.
     */
    public interface DashboardAnimationListener{
        void onAnimationEnd();
        void onAnimationStart();
    }

    /*
    * Dashboard refresh thread
    * */
    public class DashboardRefreshThread extends Thread {
        /**
         * Sleep between refreshes in milliseconds; onStart passes 1000, giving one update per
         * second.
         */
        public int interval = 1000;
        public DashboardRefreshThread(int interval){
            this.interval = interval;
        }
        /**
         * Loops without an exit condition, posting one UI refresh and then sleeping; views are
         * touched only inside the posted Runnable, because Android views must be changed on the UI
         * thread.
         */
        @Override
        public void run(){
            System.out.println(TAG+"thread start");
            while(true){
                // Each iteration queues a new Runnable; the posted work reads tripData, gpsData
                // and appSettings at the moment it runs, not when it was queued.
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                    timeView.setText(timeFormat.format(System.currentTimeMillis()));
                    // hasFix decides the colour only; the used/in-view counts are shown either
                    // way, e.g. "7/12" with 7 satellites used out of 12 in view.
                    if(gpsData.hasFix){
                        satelliteView.setTextColor(whiteColor);
                    }else{
                        satelliteView.setTextColor(redColor);
                    }
                    satelliteView.setText(gpsData.satellitesUsed+"/"+gpsData.satellitesInView);
                    timeView.setText(timeFormat.format(System.currentTimeMillis()));
                    // elapsedTime is divided by 1000 before formatting, so formatDuration receives
                    // whole seconds, e.g. 125000 becomes 125.
                    durationView.setText(
                            TrackUtils.formatDuration(tripData.elapsedTime/1000));
                    // Three decimals for distance: the stored distance is multiplied by 0.001 and
                    // by distanceUnitFactor, so 12345 with factor 1 shows "12.345" followed by
                    // distanceUnitLabel.
                    decimalFormat.applyPattern("0.000");
                    distanceView.setText(
                            decimalFormat.format(TrackUtils.round(
                                    tripData.distance*0.001f*appSettings.distanceUnitFactor,3))+" "+appSettings.distanceUnitLabel);
                    // Two decimals for altitude and for the GPS heading below, which reuses this
                    // pattern.
                    decimalFormat.applyPattern("0.00");
                    altitudeView.setText(
                            decimalFormat.format(TrackUtils.round(
                                    gpsData.altitude*appSettings.altitudeFactor,2))+" "+appSettings.altitudeUnit);

                    // Only without a compass is heading written here; with a compass the sensor
                    // callback owns headingView and heading, and this branch never touches them.
                    if(!compassAvailable){
                        heading=gpsData.bearing;
                        headingView.setText(
                                decimalFormat.format(TrackUtils.round(heading,2))+
                                        "° "+TrackUtils.directionName(resources,heading));
                    }
                    }
                });
                // Any exception during sleep, including an interrupt, is caught and ignored, so
                // the loop continues and the thread does not end on interrupt.
                try {
                    sleep(interval);
                }catch (Exception e){}
            }
        }
    }

    /**
     * Parks the map-mode gauges just outside the 2468-wide reference frame: speed at x = -400*s,
     * its own width, and battery at x = 2468*s, both at y = 661*s; the grow animators then slide
     * them inward.
     */
    public final void applyMapModeLayout(float s){
        mapSpeedContainer.setX(-400*s);
        mapSpeedContainer.setY(661*s);
        mapBatteryContainer.setX(2468*s);
        mapBatteryContainer.setY(661*s);
    }

    /**
     * Left mode puts the speed gauge near the left edge and moves the battery container to x =
     * -560*s, its own width, which takes it fully off-screen to the left.
     */
    public final void applyLeftModeLayout(float s){
        speedContainer.setX(84*s);
        speedContainer.setY(104*s);
        batteryContainer.setX(-560*s);
    }

    /**
     * Middle mode places the 846*s speed gauge at x = 811*s (right edge at 1657*s) and the 560*s
     * battery gauge at x = 1750*s, so both are visible side by side.
     */
    public final void applyMiddleModeLayout(float s){
        speedContainer.setX(811*s);
        speedContainer.setY(104*s);
        batteryContainer.setX(1750*s);
        batteryContainer.setY(235*s);
    }

    /**
    * switch dashboard mode
    * @param c current dashboard mode
    * @param n new dashboard mode
    * @param s scale, based on the screen size
    * @param l listener for animations
    * */
    public static void switchDashboardMode(final CarDashboardActivity activity,
                                                final int c, final int n, final float s,
                                                final DashboardAnimationListener l){
        // Starts the animated transition from mode c to mode n. It does nothing while another
        // transition runs; the inner animating checks repeat this guard. For each pair it calls
        // l.onAnimationStart, then starts the shared shrink/slide animators with a transition
        // listener built from the activity, s and l. This method does not update dashboardMode
        // itself. Whenever the guard passes, n is saved to "pref_dashboard_mode", even when c
        // equals n and nothing animates. Call it only after onResume has built the animators, or
        // the fields it plays are null.
        if(activity.animating) return;
        switch (c){
            case MODE_MIDDLE:
                switch (n){
                    // Middle to map: both large gauges shrink together; MiddleToMapListener is
                    // attached to the set and receives s and l.
                    case MODE_MAP:
                        if(!activity.animating){
                            if(l!=null) l.onAnimationStart();
                            AnimatorSet set = new AnimatorSet();
                            set.addListener(new MiddleToMapListener(activity, s, l));
                            set.play(activity.speedContainerShrink)
                                    .with(activity.batteryContainerShrink);
                            set.start();
                        }
                        break;
                    case MODE_MIDDLE:
                        break;
                    // Middle to left runs the same shrink pair as middle to map; only the attached
                    // listener differs.
                    case MODE_LEFT:
                        if(!activity.animating){
                            if(l!=null) l.onAnimationStart();
                            AnimatorSet set = new AnimatorSet();
                            set.addListener(new MiddleToLeftListener(activity, s, l));
                            set.play(activity.speedContainerShrink)
                                    .with(activity.batteryContainerShrink);
                            set.start();
                        }
                        break;
                }
                break;
            case MODE_MAP:
                switch (n){
                    // Map to middle: the small gauges shrink and slide out while the map container
                    // moves to -750*scale and the middle mask returns from 1744*scale to 0, all in
                    // one set.
                    case MODE_MIDDLE:
                        if(!activity.animating){
                            if(l!=null) l.onAnimationStart();
                            AnimatorSet set = new AnimatorSet();
                            set.addListener(new MapToMiddleListener(activity, s, l));
                            set.play(activity.mapSpeedContainerShrink)
                                    .with(activity.mapBatteryContainerShrink)
                                    .with(activity.mapContainerSlideOut)
                                    .with(activity.middleMaskSlideBack);
                            set.start();
                        }
                        break;
                    // Map to left: same gauge shrink, but the map container slides to +390*scale
                    // and the left mask returns from -1020*scale to 0.
                    case MODE_LEFT:
                        if(!activity.animating){
                            if(l!=null) l.onAnimationStart();
                            AnimatorSet set = new AnimatorSet();
                            set.addListener(new MapToLeftListener(activity, s, l));
                            set.play(activity.mapSpeedContainerShrink)
                                    .with(activity.mapBatteryContainerShrink)
                                    .with(activity.mapContainerExit)
                                    .with(activity.leftMaskSlideBack);
                            set.start();
                        }
                        break;
                    case MODE_MAP:
                        break;
                }
                break;
            case MODE_LEFT:
                switch (n){
                    // In left mode the battery container is off-screen, so only the speed gauge
                    // shrinks, and the listener is added straight to the shared
                    // speedContainerShrink animator rather than to a new set; each call adds one
                    // more listener to that shared animator.
                    case MODE_MIDDLE:
                        if(!activity.animating){
                            if(l!=null) l.onAnimationStart();
                            activity.speedContainerShrink.addListener(
                                    new LeftToMiddleListener(activity, s, l));
                            activity.speedContainerShrink.start();
                        }
                        break;
                    // Left to map uses the same single-animator path as left to middle, with
                    // LeftToMapListener instead.
                    case MODE_MAP:
                        if(!activity.animating){
                            if(l!=null) l.onAnimationStart();
                            activity.speedContainerShrink.addListener(
                                    new LeftToMapListener(activity, s, l));
                            activity.speedContainerShrink.start();
                        }
                        break;
                    case MODE_LEFT:
                        break;
                }
                break;
        }
        //save to shared preference
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("pref_dashboard_mode",n).apply();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Inflates the layout, caches settings and colours, installs the map fragment, finds the views
     * and wires the buttons, compass and battery callbacks. No sizes or animators are set here;
     * that waits for the first onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_dashboard);
        resources = getResources();
        // App.instance must already exist; the trip and location objects read by the refresh loop
        // come from these settings.
        appSettings = App.instance.getSettings();
        tripData = appSettings.getTrackState();
        gpsData = appSettings.getLocationTracker();
        // 24-hour clock in the default locale, e.g. 14:05:09.
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        redColor = getResources().getColor(R.color.red);
        whiteColor = getResources().getColor(R.color.white);
        FragmentManager fm = getSupportFragmentManager();
        // The four gauge fragments are declared in the layout and looked up by id; onResume later
        // calls startDrawing and pauseDrawing on them, so these ids must match the layout.
        mapSpeedFragment = (SpeedViewFragment)fm.findFragmentById(R.id.fragment_speed_view_map);
        speedFragment = (SpeedViewFragment)fm.findFragmentById(R.id.fragment_speed_view);
        mapBatteryFragment = (BatteryViewFragment)fm.findFragmentById(R.id.fragment_battery_view_map);
        batteryFragment = (BatteryViewFragment)fm.findFragmentById(R.id.fragment_battery_view);
        //init map fragment
        initialMode = App.instance.getAppData().mapType;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each map fragment is also kept as the MapController the zoom and map-type buttons talk
        // to; with an unknown map type the transaction replaces nothing and mapController stays
        // null.
        switch (initialMode){
            case 0:
                PrimaryMapFragment mapFragment0 = new PrimaryMapFragment();
                transaction.replace(R.id.map_container,
                        mapFragment0);
                mapController = mapFragment0;
                break;
            case 1:
                SecondaryMapFragment mapFragment1 = new SecondaryMapFragment();
                transaction.replace(R.id.map_container,
                         mapFragment1);
                mapController = mapFragment1;
                break;
            case 2:
                TertiaryMapFragment mapFragment2 = new TertiaryMapFragment();
                transaction.replace(R.id.map_container,
                        mapFragment2);
                mapController = mapFragment2;
                break;
            default:break;
        }
        // commit schedules the replace asynchronously, so the fragment is not attached yet when
        // onCreate continues.
        transaction.commit();
        System.gc();
        //view reference
        rootLayout = (ConstraintLayout)findViewById(R.id.constraintLayout);

        speedContainer = (LinearLayout)
                findViewById(R.id.speed_container);
        batteryContainer = (LinearLayout)
                findViewById(R.id.battery_container_middle_and_left_mode);

        mapSpeedContainer = (LinearLayout)
                findViewById(R.id.speed_container_map_mode);

        mapBatteryContainer = (LinearLayout)
                findViewById(R.id.battery_container_map_mode);

        mapContainer = (FrameLayout)
                findViewById(R.id.map_container);

        dashboardContainer = (FrameLayout)
                findViewById(R.id.dashboard_container);

        // Every map button checks mapController for null, because an unknown map type leaves it
        // unset.
        zoomInButton = (ImageButton)findViewById(R.id.bt_map_zoom_in);
        zoomInButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(mapController!=null){
                    mapController.zoomIn();
                }
            }
        });

        zoomOutButton = (ImageButton)findViewById(R.id.bt_map_zoom_out);
        zoomOutButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(mapController!=null){
                    mapController.zoomOut();
                }
            }
        });

        mapTypeButton = (ImageButton)findViewById(R.id.bt_map_type);
        mapTypeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(mapController!=null){
                    mapController.switchMapType();
                }
            }
        });
        // Returning false leaves the long press unconsumed, so Android may still deliver the
        // ordinary click to switchMapType afterwards.
        mapTypeButton.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                if(mapController!=null){
                    mapController.onMapTypeLongPress();
                }
                return false;
            }
        });
        middleMaskView = (ImageView)
                findViewById(R.id.speed_middle_mode_map_mask_layer);
        leftMaskView = (ImageView)
                findViewById(R.id.speed_left_mode_map_mask_layer);
        leftSpeedButton = (ImageButton)findViewById(R.id.bt_speed_left);

        middleSpeedButton =
                (ImageButton)findViewById(R.id.bt_speed_middle);

        mapButton =
                (ImageButton)findViewById(R.id.bt_map);

        // Clears animating and stamps lastAnimationEnd on end; sets animating on start. Back
        // actions use both values, so a transition that never reports its end would keep them
        // blocked.
        animationListener = new DashboardAnimationListener() {
            @Override
            public void onAnimationEnd() {
                lastAnimationEnd = System.currentTimeMillis();
                animating = false;
                Log.i(TAG,"onAnimationEnd");
            }

            @Override
            public void onAnimationStart() {
                    animating = true;
                    Log.i(TAG,"onAnimationStart");
            }
        };

        // The three mode buttons pass the current dashboardMode as the source and a fixed target;
        // pressing the button for the current mode matches an empty case and only rewrites the
        // preference.
        leftSpeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               switchDashboardMode(
                       CarDashboardActivity.this,
                       dashboardMode,MODE_LEFT,scale,animationListener);
            }
        });

        middleSpeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDashboardMode(
                        CarDashboardActivity.this,
                        dashboardMode,MODE_MIDDLE,scale,animationListener);
            }
        });

        mapButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                switchDashboardMode(
                        CarDashboardActivity.this,
                        dashboardMode,MODE_MAP,scale,animationListener);
            }
        });

        backButton =
                (ImageButton)findViewById(R.id.bt_back);

        // Opens a bottom-anchored save-or-back dialog, after three checks: no transition running,
        // at least 500 ms since the last one ended, and not a repeated click according to
        // ClickUtils.
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(animating) return;
                long now = System.currentTimeMillis();
                // Debounce after animations: if a transition ended at time t, a tap at t + 300 ms
                // is ignored and one at t + 600 ms proceeds.
                if(now-lastAnimationEnd<=500) return;
                if (ClickUtils.isRepeatedClick(v.getId())) {//prevent repeated clicks
                    return;
                }
                AlertDialog.Builder
                        alertBuilder = new AlertDialog.Builder(CarDashboardActivity.this,
                        R.style.DialogTranscuteStyle);
                LayoutInflater inflater = LayoutInflater.from(CarDashboardActivity.this);
                View dialogLayout = inflater.inflate(R.layout.dialog_save_or_back, null);
                // These local buttons shadow the activity's backButton field; the handlers below
                // are attached to the dialog's own back and save buttons.
                ImageButton backButton = dialogLayout.findViewById(R.id.back);
                ImageButton saveButton = dialogLayout.findViewById(R.id.save);
                alertBuilder.setView(dialogLayout);
                final AlertDialog dialog = alertBuilder.create();

                backButton.setOnClickListener(new DialogBackListener(
                        CarDashboardActivity.this,dialog));
                saveButton.setOnClickListener(new DialogSaveListener(
                        CarDashboardActivity.this,dialog));

                // The window is gravity-bottom and centred; attributes are read before show() and
                // written back after it, setting a vertical offset and full screen width.
                final Window window = dialog.getWindow();
                window.setWindowAnimations(R.style.DialogWindowAnim);
                WindowManager.LayoutParams wl = window.getAttributes();
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                dialog.show();
                int[] size = ScreenUtils.getScreenSize(CarDashboardActivity.this);
                // Offset is screen height minus the dashboard height (1061 reference pixels scaled
                // by width/2468) times 1.02; on 1920x1080, 1920/2468*1061*1.02 ≈ 841.9, so y =
                // (int)(1080 - 841.9) = 238.
                wl.y = (int)(size[1]- ((float)size[0]/2468f)*1061*1.02f);
                wl.width = size[0];
                window.setAttributes(wl);
            }
        });

        timeView = (TextView)findViewById(R.id.tv_time);
        satelliteView = (TextView)findViewById(R.id.tv_satellite);
        durationView = (TextView)findViewById(R.id.tv_duration);
        distanceView = (TextView)findViewById(R.id.tv_distance);
        altitudeView = (TextView)findViewById(R.id.tv_altitude);
        headingView = (TextView)findViewById(R.id.tv_heading);
        batteryView = (TextView)findViewById(R.id.tv_battery);
        //register compass listener
        orientationSensor = new OrientationSensor(this);
        // Only with a compass is a listener installed; without one the refresh loop shows the GPS
        // bearing instead.
        compassAvailable = orientationSensor.hasCompass;
        if(compassAvailable) orientationSensor.listener =
                new OrientationSensor.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float azimuth, float pitch, float roll) {
                heading = azimuth;
                // Locale.ENGLISH fixes the decimal separator to a dot, unlike the refresh loop's
                // DecimalFormat, which follows the default locale.
                headingView.setText(String.format(Locale.ENGLISH,"%.2f",heading)+
                        "° "+TrackUtils.directionName(resources,heading));
            }
        };
        //init icons

        satelliteIcon = (ImageView)findViewById(R.id.iv_satellite);
        durationIcon = (ImageView)findViewById(R.id.iv_duration);
        distanceIcon = (ImageView)findViewById(R.id.iv_distance);
        altitudeIcon = (ImageView)findViewById(R.id.iv_altitude);
        headingIcon = (ImageView)findViewById(R.id.iv_heading);
        batteryIcon = (ImageView)findViewById(R.id.iv_battery);

        batteryMonitor = new BatteryMonitor(this);
        batteryMonitor.listener = new BatteryMonitor.OnBatteryListener() {
            @Override
            public void onBatteryChanged(float batteryPct) {
                // The fraction is truncated to a whole percentage and the icon chosen by ten-point
                // bands, e.g. 0.5 gives 50 and ic_battery_50, and 100 gives the full icon; values
                // above 100 or below 0 update the text but leave the icon unchanged.
                int percentage =  (int)(batteryPct*100);
                batteryView.setText(percentage+"%");
                if(percentage==100){
                    batteryIcon.setImageResource(R.drawable.ic_battery);
                }else if(percentage>=90&&percentage<100){
                    batteryIcon.setImageResource(R.drawable.ic_battery_90);
                }else if(percentage>=80&&percentage<90){
                    batteryIcon.setImageResource(R.drawable.ic_battery_80);
                }else if(percentage>=70&&percentage<80){
                    batteryIcon.setImageResource(R.drawable.ic_battery_70);
                }else if(percentage>=60&&percentage<70){
                    batteryIcon.setImageResource(R.drawable.ic_battery_60);
                }else if(percentage>=50&&percentage<60){
                    batteryIcon.setImageResource(R.drawable.ic_battery_50);
                }else if(percentage>=40&&percentage<50){
                    batteryIcon.setImageResource(R.drawable.ic_battery_40);
                }else if(percentage>=30&&percentage<40){
                    batteryIcon.setImageResource(R.drawable.ic_battery_30);
                }else if(percentage>=20&&percentage<30){
                    batteryIcon.setImageResource(R.drawable.ic_battery_20);
                }else if(percentage>=10&&percentage<20){
                    batteryIcon.setImageResource(R.drawable.ic_battery_10);
                }else if(percentage>=0&&percentage<10){
                    batteryIcon.setImageResource(R.drawable.ic_battery_outline);
                }
            }
        };
        //animation
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.car_dashboard_info_animation);
        // One Animation instance is loaded and started on all twelve info icons and texts, so they
        // animate together.
        satelliteIcon.startAnimation(animation);
        durationIcon.startAnimation(animation);
        distanceIcon.startAnimation(animation);
        altitudeIcon.startAnimation(animation);
        headingIcon.startAnimation(animation);
        batteryIcon.startAnimation(animation);
        satelliteView.startAnimation(animation);
        durationView.startAnimation(animation);
        distanceView.startAnimation(animation);
        altitudeView.startAnimation(animation);
        headingView.startAnimation(animation);
        batteryView.startAnimation(animation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Consumes the back key in every case: during a transition or within 500 ms after one it does
     * nothing, otherwise it shows a confirm/cancel dialog handled by ConfirmBackListener and
     * CancelBackListener.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            if(animating) return true;
            if(now-lastAnimationEnd<=500) return true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_back);
            builder.setTitle(R.string.messageBox);
            builder.setMessage(R.string.sureToBack);
            builder.setPositiveButton(R.string.confirm, new ConfirmBackListener(this));
            builder.setNegativeButton(R.string.cancel, new CancelBackListener(this));
            builder.create().show();
            return true;
        }else{
            // Keys other than back keep their default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On the first resume only, this reads the saved mode, sizes the layout from the screen,
     * builds every animator and plays the entry animation for that mode. Setup is kept out of
     * onCreate and reruns only on a new instance, because layoutPending stays false afterwards.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(layoutPending) {
            dashboardMode = PreferenceManager.getDefaultSharedPreferences(this).
                    getInt("pref_dashboard_mode",1);
            int[] size = ScreenUtils.getScreenSize(this);
            int screenWidth = size[0];
            int screenHeight = size[1];
            // Works on the longer and shorter screen sides, so the result does not depend on
            // orientation; e.g. 1920x1080 gives scale = 1920/2468 ≈ 0.778.
            int largeSide = screenWidth>screenHeight?screenWidth:screenHeight;
            int smallSide = screenWidth>=screenHeight?screenHeight:screenWidth;
            scale = (float)largeSide/2468f;
            ConstraintSet constraintSet;

            //set constraints of top info bar position (3: top, 6: start, 7: end)
            constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            // In connect, side 3 is top, 6 start, 7 end, and target 0 is ConstraintSet.PARENT_ID;
            // this places the satellite icon 970 reference pixels below the parent top.
            constraintSet.connect(R.id.iv_satellite, 3, 0,
                    3, (int)(scale*970));
            // Symmetric inset: the satellite icon starts and the battery icon ends 220 scaled
            // pixels from the parent edges.
            int startMargin = 220;
            constraintSet.connect(R.id.iv_satellite,6,0,
                    6,(int)(scale*startMargin));
            constraintSet.connect(R.id.iv_battery,7,0,
                    7,(int)(scale*startMargin));
            constraintSet.connect(R.id.tv_time,3,0,
                    3,(int)(scale*15));
            // Despite its name, iconShift is used as the scaled icon height, 64 reference pixels.
            int iconShift = 64;
            // Text sizes are set in raw pixels so they follow scale rather than the density
            // setting; the clock is 1.2 times larger.
            float textSize = 40*scale;
            satelliteView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            distanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            altitudeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            headingView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            batteryView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize*1.2f);
            constraintSet.constrainHeight(R.id.iv_satellite,(int)(scale*iconShift));
            constraintSet.constrainHeight(R.id.iv_duration,(int)(scale*iconShift));
            constraintSet.constrainHeight(R.id.iv_distance,(int)(scale*iconShift));
            constraintSet.constrainHeight(R.id.iv_altitude,(int)(scale*iconShift));
            constraintSet.constrainHeight(R.id.iv_heading,(int)(scale*iconShift));
            constraintSet.constrainHeight(R.id.iv_battery,(int)(scale*iconShift));
            // The dashboard area spans the full longer side and is 1061 reference pixels tall; on
            // 1920x1080 that is (int)(1061*0.778) = 825.
            int containerSize = (int)(1061*scale);
            constraintSet.constrainWidth(R.id.dashboard_container,largeSide);
            constraintSet.constrainHeight(R.id.dashboard_container,containerSize);
            // bottom row buttons
            int buttonWidth = (int)(largeSide/7f);
            // Buttons take the space left under the dashboard. Their size is a seventh of the long
            // side, capped at that leftover height: on 1920x1080, 1920/7 = 274 but 1080 - 825 =
            // 255, so 255 is used. Only heights are constrained here.
            int buttonHeight = smallSide - containerSize;
            if(buttonWidth>buttonHeight) buttonWidth = buttonHeight;
            constraintSet.constrainHeight(R.id.bt_map_zoom_in,buttonWidth);
            constraintSet.constrainHeight(R.id.bt_map_type,buttonWidth);
            constraintSet.constrainHeight(R.id.bt_map_zoom_out,buttonWidth);
            constraintSet.constrainHeight(R.id.bt_back,buttonWidth);

            constraintSet.constrainHeight(R.id.bt_speed_middle,buttonWidth);
            constraintSet.constrainHeight(R.id.bt_map,buttonWidth);
            constraintSet.constrainHeight(R.id.bt_speed_left,buttonWidth);
            // Each constraint batch is cloned from the current layout, edited, then applied, so
            // later batches keep what earlier ones set.
            constraintSet.applyTo(rootLayout);

            //speed fragment container
            speedContainer.setScaleX(0);
            // All gauge containers start at zero scale and stay hidden until a grow animator or a
            // transition listener reveals them.
            speedContainer.setScaleY(0);
            batteryContainer.setScaleX(0);
            batteryContainer.setScaleY(0);
            constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            // Large gauges are square: 846 reference pixels for speed and 560 for battery,
            // matching the x offsets used in applyMiddleModeLayout.
            constraintSet.constrainWidth(R.id.speed_container,(int)(846*scale));
            constraintSet.constrainHeight(R.id.speed_container,(int)(846*scale));

            constraintSet.constrainWidth(R.id.battery_container_middle_and_left_mode,
                    (int)(560*scale));
            constraintSet.constrainHeight(R.id.battery_container_middle_and_left_mode,
                    (int)(560*scale));

            constraintSet.applyTo(rootLayout);

            //map speed fragment container
            mapSpeedContainer.setScaleX(0);
            mapSpeedContainer.setScaleY(0);
            mapBatteryContainer.setScaleX(0);
            mapBatteryContainer.setScaleY(0);
            constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            // Both map-mode gauges are 400-pixel reference squares; 400 is also the distance they
            // sit outside the frame before growing.
            constraintSet.constrainWidth(R.id.speed_container_map_mode,
                    (int)(400*scale));
            constraintSet.constrainHeight(R.id.speed_container_map_mode,
                    (int)(400*scale));

            constraintSet.constrainWidth(R.id.battery_container_map_mode,
                    (int)(400*scale));
            constraintSet.constrainHeight(R.id.battery_container_map_mode,
                    (int)(400*scale));
            constraintSet.applyTo(rootLayout);
            //set mask layer offset
            leftMaskView.setX(-1020*scale);
            // Resting mask offsets equal the slide distances used by the mask animators below.
            middleMaskView.setX(1744*scale);

            //animator
            float[] v_x = { 0, 1744*scale };
            // Mask slides take 1000 ms each: the middle mask moves between translationX 0 and
            // 1744*scale, the left mask between 0 and -1020*scale.
            PropertyValuesHolder xyz = PropertyValuesHolder.ofFloat
                    ("translationX", v_x);
            middleMaskSlideIn = ObjectAnimator
                    .ofPropertyValuesHolder(middleMaskView, xyz);
            middleMaskSlideIn.setDuration(1000);

            PropertyValuesHolder xyfz = PropertyValuesHolder.ofFloat
                    ("translationX",1744*scale, 0);
            middleMaskSlideBack = ObjectAnimator
                    .ofPropertyValuesHolder(middleMaskView, xyfz);
            middleMaskSlideBack.setDuration(1000);

            float[] v_ax = { 0, -1020*scale };
            PropertyValuesHolder xyzs = PropertyValuesHolder.ofFloat
                    ("translationX", v_ax);
            leftMaskSlideIn = ObjectAnimator
                    .ofPropertyValuesHolder(leftMaskView, xyzs);
            leftMaskSlideIn.setDuration(1000);

            PropertyValuesHolder xyfts = PropertyValuesHolder.ofFloat
                    ("translationX", -1020*scale, 0);
            leftMaskSlideBack = ObjectAnimator
                    .ofPropertyValuesHolder(leftMaskView, xyfts);
            leftMaskSlideBack.setDuration(1000);

            // Map container positions: -750*scale for middle mode, 0, and +390*scale for left
            // mode. Slide-in takes 800 ms and slide-out 1200 ms, so a map-to-middle set lasts 1200
            // ms instead of 1000.
            float[] values = {-750*scale, 0};
            PropertyValuesHolder in = PropertyValuesHolder
                    .ofFloat("translationX", values);
            mapContainerSlideIn = ObjectAnimator
                    .ofPropertyValuesHolder(mapContainer, in);
            mapContainerSlideIn.setDuration(800);

            PropertyValuesHolder out = PropertyValuesHolder
                    .ofFloat("translationX", 0,-750*scale);
            mapContainerSlideOut = ObjectAnimator
                    .ofPropertyValuesHolder(mapContainer, out);
            mapContainerSlideOut.setDuration(1200);

            // Enter and exit move the map between 390*scale and 0 in 800 ms; the left and right
            // shifts jump straight between the two side positions, -750*scale and 390*scale.
            float[] values1 = {390*scale, 0};

            PropertyValuesHolder enter = PropertyValuesHolder
                    .ofFloat("translationX", values1);
            mapContainerEnter = ObjectAnimator
                    .ofPropertyValuesHolder(mapContainer, enter);

            mapContainerEnter.setDuration(800);
            PropertyValuesHolder exit = PropertyValuesHolder
                    .ofFloat("translationX", 0,390*scale);
            mapContainerExit = ObjectAnimator
                    .ofPropertyValuesHolder(mapContainer, exit);
            mapContainerExit.setDuration(800);

            PropertyValuesHolder left = PropertyValuesHolder
                    .ofFloat("translationX", 390*scale,-750*scale);
            mapContainerLeftShift = ObjectAnimator
                    .ofPropertyValuesHolder(mapContainer, left);
            mapContainerLeftShift.setDuration(800);

            PropertyValuesHolder right = PropertyValuesHolder
                    .ofFloat("translationX",-750*scale, 390*scale);
            mapContainerRightShift = ObjectAnimator
                    .ofPropertyValuesHolder(mapContainer, right);
            mapContainerRightShift.setDuration(800);

            // The shrink animators go from scale 1 to 0 over 1000 ms; the same two value holders
            // drive both the speed and battery containers.
            PropertyValuesHolder sx = PropertyValuesHolder
                    .ofFloat("scaleX",1,0);
            PropertyValuesHolder sy = PropertyValuesHolder
                    .ofFloat("scaleY",1,0);
            speedContainerShrink = ObjectAnimator
                    .ofPropertyValuesHolder(speedContainer, sx,sy);
            speedContainerShrink.setDuration(1000);
            speedContainerShrink.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            batteryContainerShrink = ObjectAnimator
                    .ofPropertyValuesHolder(batteryContainer, sx,sy);
            batteryContainerShrink.setDuration(1000);
            batteryContainerShrink.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            // Grow animators mirror the shrinks, from scale 0 to 1 over 1000 ms, sharing holders
            // between speed and battery in the same way.
            PropertyValuesHolder x = PropertyValuesHolder.
                    ofFloat("scaleX",0,1);
            PropertyValuesHolder y = PropertyValuesHolder.
                    ofFloat("scaleY",0,1);
            speedContainerGrow = ObjectAnimator.
                    ofPropertyValuesHolder(speedContainer,x,y);
            speedContainerGrow.setDuration(1000);
            speedContainerGrow.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            batteryContainerGrow = ObjectAnimator.
                    ofPropertyValuesHolder(batteryContainer,x,y);
            batteryContainerGrow.setDuration(1000);
            batteryContainerGrow.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            // Map speed gauge slides from -400*scale to 110*scale while growing. The battery gauge
            // slides from 2468*scale to 1958*scale; with its 400*scale width that leaves 110*scale
            // to the right reference edge, mirroring the speed side.
            float[] valuesm1 = {-400*scale, 110*scale};
            PropertyValuesHolder inm1 = PropertyValuesHolder
                    .ofFloat("translationX", valuesm1);
            PropertyValuesHolder xm1 = PropertyValuesHolder.
                    ofFloat("scaleX",0,1);
            PropertyValuesHolder ym1 = PropertyValuesHolder.
                    ofFloat("scaleY",0,1);
            mapSpeedContainerGrow = ObjectAnimator.
                    ofPropertyValuesHolder(mapSpeedContainer, inm1,xm1,ym1);
            mapSpeedContainerGrow.setDuration(1000);
            mapSpeedContainerGrow.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });


            float[] values2 = {2468*scale, 1958*scale};
            PropertyValuesHolder bin = PropertyValuesHolder
                    .ofFloat("translationX", values2);
            PropertyValuesHolder xb = PropertyValuesHolder.
                    ofFloat("scaleX",0,1);
            PropertyValuesHolder yb = PropertyValuesHolder.
                    ofFloat("scaleY",0,1);
            mapBatteryContainerGrow = ObjectAnimator.
                    ofPropertyValuesHolder(mapBatteryContainer, bin,xb,yb);
            mapBatteryContainerGrow.setDuration(1000);
            mapBatteryContainerGrow.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            // Shrinks reuse the grow endpoints in reverse order, so a map gauge always returns to
            // the same off-screen position it grew from.
            PropertyValuesHolder inm0 = PropertyValuesHolder
                    .ofFloat("translationX", valuesm1[1],valuesm1[0]);
            PropertyValuesHolder xm0 = PropertyValuesHolder.
                    ofFloat("scaleX",1,0);
            PropertyValuesHolder ym0 = PropertyValuesHolder.
                    ofFloat("scaleY",1,0);
            mapSpeedContainerShrink = ObjectAnimator.
                    ofPropertyValuesHolder(mapSpeedContainer, xm0,ym0,inm0);
            mapSpeedContainerShrink.setDuration(1000);
            mapSpeedContainerShrink.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            
            PropertyValuesHolder inb0 = PropertyValuesHolder
                    .ofFloat("translationX", values2[1],values2[0]);
            PropertyValuesHolder xb0 = PropertyValuesHolder.
                    ofFloat("scaleX",1,0);
            PropertyValuesHolder yb0 = PropertyValuesHolder.
                    ofFloat("scaleY",1,0);
            mapBatteryContainerShrink = ObjectAnimator.
                    ofPropertyValuesHolder(mapBatteryContainer, inb0,xb0,yb0);
            mapBatteryContainerShrink.setDuration(1000);
            mapBatteryContainerShrink.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            
            // Entry animation for the saved mode. Each branch first chooses which gauge fragments
            // draw, places the containers with the matching apply method, then plays a set whose
            // listener receives this activity and animationListener; an unknown saved value
            // animates nothing.
            switch (dashboardMode){ // init layout based on saved mode
                case MODE_MIDDLE:
                    DashboardAnimationListener l = animationListener;
                    if(!animating) {
                        if(l!=null) l.onAnimationStart();
                        // Middle mode draws only the large speed and battery gauges; the map pair
                        // is paused.
                        mapSpeedFragment.pauseDrawing();
                        speedFragment.startDrawing();
                        mapBatteryFragment.pauseDrawing();
                        batteryFragment.startDrawing();

                        applyMiddleModeLayout(scale);
                        AnimatorSet set = new AnimatorSet();
                        set.addListener(new MiddleModeEnterListener(this, l));
                        // The map slides to -750*scale and the middle mask returns to 0; the large
                        // gauges are not grown in this set.
                        set.play(mapContainerSlideOut).with(middleMaskSlideBack);
                        set.start();
                    }
                    break;
                case MODE_MAP:
                    l = animationListener;
                    if(!animating) {
                        if(l!=null) l.onAnimationStart();
                        // Map mode is the only branch that draws the small map gauges, growing
                        // both in from their off-screen positions.
                        mapSpeedFragment.startDrawing();
                        speedFragment.pauseDrawing();
                        mapBatteryFragment.startDrawing();
                        batteryFragment.pauseDrawing();
                        applyMapModeLayout(scale);
                        AnimatorSet set = new AnimatorSet();
                        set.addListener(new MapModeEnterListener(this, l));
                        set.play(mapSpeedContainerGrow)
                                .with(mapBatteryContainerGrow);
                        set.start();
                    }
                    break;
                case MODE_LEFT:
                    l = animationListener;
                    if(!animating) {
                        if(l!=null) l.onAnimationStart();
                        // Left mode draws only the large speed gauge; the battery gauge is paused
                        // because its container sits off-screen at -560*scale.
                        mapSpeedFragment.pauseDrawing();
                        speedFragment.startDrawing();
                        mapBatteryFragment.pauseDrawing();
                        batteryFragment.pauseDrawing();
                        applyLeftModeLayout(scale);
                        AnimatorSet set = new AnimatorSet();
                        set.addListener(new LeftModeEnterListener(this, l));
                        set.play(mapContainerExit).with(leftMaskSlideBack);
                        set.start();
                    }
                    break;
                    default:break;
            }
            // Cleared after the first run so later resumes neither rebuild the animators nor
            // replay the entry animation.
            layoutPending = false;
        }
    }

    /**
     * Starts the refresh thread once per instance and registers the battery and orientation
     * callbacks; these two are stopped again in onStop, while the thread keeps running.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(refreshThread ==null){
            refreshThread = new DashboardRefreshThread(1000);
            refreshThread.start();
        }
        batteryMonitor.start();
        orientationSensor.register();
    }

    /**
     * Stops battery updates and removes the orientation listener from the sensor manager before
     * calling the superclass, pairing with the registrations made in onStart.
     */
    @Override
    public void onStop() {
        batteryMonitor.stop();
        orientationSensor.sensorManager.unregisterListener(orientationSensor);
        super.onStop();
    }
}
