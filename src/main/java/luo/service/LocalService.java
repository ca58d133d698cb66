/*
 * Runs a foreground service whose background loop turns the shared location tracker's readings
 * into a recorded track and refreshes an ongoing notification. startTracking launches the service
 * with an extra that onStartCommand reads to either register GPS location and GNSS status
 * callbacks on the tracker or stop it. onCreate shows the foreground notification, resets the
 * tracker's readings and starts the loop. At each new whole second the loop accumulates distance,
 * elapsed and paused time and speed figures, then writes them and any new track point back to the
 * shared track state under a lock on that state. onDestroy stops the tracker and asks the loop to
 * exit, after which the loop cancels the notification.
 */
package luo.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import core.app.AppSettings;
import core.location.LocationTracker;
import core.notification.ServiceNotifier;
import core.track.TrackPoint;
import core.track.TrackState;
import core.ui.ToastHelper;
import core.util.TrackUtils;

import java.text.DecimalFormat;
import java.util.List;

import luo.app.App;
import luo.gpstracker.R;

public class LocalService extends Service {

    public static final String TAG = LocalService.class.getSimpleName();

    /**
     * Set by the loop on the first paused tick and cleared on the next recording tick, when the
     * pause length is added to pausedTime.
     */
    public boolean wasPaused = false;
    /**
     * True while running, so only the first paused tick records pauseStartTime and later paused
     * ticks do not overwrite it.
     */
    public boolean pendingResume = true;

    public String appName;
    public String pausedText;
    public String gpsDisabledText;
    public String normalSignalText;
    public String searchingText;
    public String backgroundTitle;
    public String backgroundSubtitle;

    /**
     * Wall-clock time truncated to whole seconds by the loop, used as the tick key and as the
     * timestamp of points and updates.
     */
    public long currentTime;
    public long pauseStartTime;

    public LocationTracker locationTracker;
    public ServiceNotifier notifier;
    public AppSettings settings;
    /**
     * Shared formatter whose pattern is switched before each use, so each format call must follow
     * its own applyPattern.
     */
    public DecimalFormat decimalFormat = new DecimalFormat();
    public TrackerThread trackerThread;
    /**
     * Same list object as trackState.points at creation, so points the loop appends there are
     * visible here.
     */
    public List<TrackPoint> trackPoints;
    public TrackState trackState;
    public Resources resources;
    /**
     * Speed from the previous tick with a fix, so distance still accumulates on the tick where
     * speed first drops to zero.
     */
    public float lastSpeed;

    /**
     * On API 26 and later startForegroundService is used, which obliges the service to enter the
     * foreground soon after; onCreate does that through notifier.showForeground.
     */
    public static void startTracking(Context context, boolean turnOnGPS) {
        Intent intent = new Intent(context, LocalService.class);
        intent.putExtra("turn_on_gps", turnOnGPS);

        if (Build.VERSION.SDK_INT >= 26)
            context.startForegroundService(intent);
        else
            context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Tracker and track state come from these app-wide settings rather than being created
        // here.
        this.settings = App.instance.getSettings();
        this.resources = this.getResources();
        this.appName = resources.getString(R.string.app_name);
        this.backgroundTitle = resources.getString(R.string.background);
        this.backgroundSubtitle = resources.getString(R.string.background);
        this.pausedText = resources.getString(R.string.paused);
        this.gpsDisabledText = resources.getString(R.string.GPS_is_disabled);
        this.normalSignalText = resources.getString(R.string.Satellite_signal_is_normal);
        this.searchingText = resources.getString(R.string.Searching_Satellite);

        this.notifier = new ServiceNotifier(this);
        // Notification id 1314 is reused by the loop's notify and the final cancel, so every
        // update replaces this one notification.
        notifier.showForeground(1314, appName, backgroundTitle, backgroundSubtitle, backgroundTitle);
        locationTracker = settings.getLocationTracker();

        // Reset the tracker's last known readings
        locationTracker.speed = 0.0F;
        locationTracker.accuracy = 0.0F;
        locationTracker.bearing = 0.0F;
        locationTracker.verticalAccuracy = 0.0F;
        locationTracker.speedAccuracy = 0.0F;
        // With hasFix false the loop records nothing until hasFix becomes true again.
        locationTracker.hasFix = false;
        locationTracker.longitude = 0.0;
        locationTracker.latitude = 0.0;
        locationTracker.altitude = 0.0F;
        locationTracker.satellitesInView = 0;
        locationTracker.satellitesUsed = 0;
        locationTracker.hasSpeed = false;
        locationTracker.bearingAccuracy = 0.0F;
        locationTracker.fixTime = 0L;

        trackState = settings.getTrackState();
        trackPoints = trackState.points;

        // Guard keeps one loop per service; the 500 ms interval makes it check twice a second
        // while acting only when the whole-second value changes.
        if (this.trackerThread == null) {
            this.trackerThread = new TrackerThread(500);
            this.trackerThread.start();
        }
        Log.i(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering location updates here happens before the loop is told to stop, so the loop
        // may run one more tick on the last readings.
        this.locationTracker.stop();

        if (this.trackerThread != null) {
            // The loop sees this volatile flag after its current sleep, exits, and cancels
            // notification 1314 itself.
            this.trackerThread.stopRequested = true;
            this.trackerThread = null;
        }
        this.notifier.service.stopForeground(true);
        Log.i(TAG, "onDestroy");
    }

    // region onStartCommand

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Defaults to false, so an intent without the extra stops tracking rather than
            // starting it.
            boolean turnGpsOn = intent.getBooleanExtra("turn_on_gps", false);

            if (turnGpsOn) {
                LocationTracker tracker = this.locationTracker;
                if (!tracker.hasGps(tracker.context)) {
                    // A toast duration of 1 is Toast.LENGTH_LONG.
                    ToastHelper.show(tracker.context, "No GPS found!", 1);
                } else if ((ContextCompat.checkSelfPermission(tracker.context, "android.permission.ACCESS_FINE_LOCATION") == 0
                        || ContextCompat.checkSelfPermission(tracker.context, "android.permission.ACCESS_COARSE_LOCATION") == 0)
                        && !tracker.listening) {
                    // Marked before registering so another start command does not register a
                    // second pair of callbacks.
                    tracker.listening = true;
                    LocationTracker.GpsLocationListener locationListener = tracker.locationListener = tracker.new GpsLocationListener();
                    // Minimum distance 0, so updates arrive at updateInterval whether or not the
                    // device moves.
                    tracker.locationManager.requestLocationUpdates("gps", tracker.updateInterval, 0.0F, locationListener);
                    LocationTracker.GpsStatusCallback statusListener = tracker.gpsStatusListener = tracker.new GpsStatusCallback();
                    tracker.locationManager.registerGnssStatusCallback(statusListener, null); // GpsStatus listeners throw from target SDK 30
                }
            } else {
                this.locationTracker.stop();
            }
        }
        Log.i(TAG, "onStartCommand");
        // Returns the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        Log.i(TAG, "onUnbind");

        // False means onRebind is not called for later binds.
        return false;
    }

    // endregion

    public class TrackerThread extends Thread {

        public volatile boolean stopRequested = false;
        /**
         * Default only; the constructor always overwrites it.
         */
        public int intervalMs = 1000;

        public TrackerThread(int intervalInMs) {
            this.intervalMs = intervalInMs;
        }

        @Override
        public void run() {
            while (!stopRequested) {
                long currTimeMs = System.currentTimeMillis();
                // Truncates to the second, e.g. 12 345 678 ms becomes 12 345 000, so with the 500
                // ms sleep the body below runs at most once per second.
                LocalService.this.currentTime = (long)(currTimeMs / 1000) * 1000;
                TrackState trackState = LocalService.this.trackState;
                long time = trackState.lastTick;

                // The last tick is kept in the shared track state, not in this thread.
                if (LocalService.this.currentTime != time) {
                    trackState.lastTick = LocalService.this.currentTime;

                    boolean wasPaused = LocalService.this.settings.paused;

                    if (!wasPaused) {
                        // Re-arms the pause detection for the next time settings.paused becomes
                        // true.
                        LocalService.this.pendingResume = true;

                        // Locals start from the stored state and are written back together below;
                        // currSpeed starts from trackState.altitude and heartRate from
                        // trackState.averageSpeed.
                        long totalTime = trackState.elapsedTime;
                        long timeStart = trackState.startTime;
                        long pausedTime = trackState.pausedTime;
                        float currSpeed = trackState.altitude;
                        float avgSpeed = trackState.speed;
                        float maxSpeed = trackState.maxSpeed;
                        float distance = trackState.distance;
                        float heartRate = trackState.averageSpeed;

                        TrackPoint lastTrackPoint = trackState.pendingPoint;

                        // E.g. startTime 10 000, now 70 000 and pausedTime 15 000 give totalTime
                        // 45 000 ms.
                        if (trackState.recording) {
                            if (LocalService.this.wasPaused) {
                                // A pause that began at 30 000 and ends at this tick, 45 000, adds
                                // 15 000 ms.
                                pausedTime += LocalService.this.currentTime - LocalService.this.pauseStartTime;
                                LocalService.this.wasPaused = false;
                            }
                            totalTime = LocalService.this.currentTime - timeStart - pausedTime;
                        }

                        TrackPoint newTrackPoint = null;
                        LocationTracker locationTracker = LocalService.this.locationTracker;

                        if (locationTracker.hasFix) {
                            boolean hasSpeed = locationTracker.hasSpeed;
                            // With a fix but no speed, no point or distance changes happen and
                            // lastSpeed is set from the stored speed.
                            if (hasSpeed) {
                                double lat = locationTracker.latitude;
                                double lon = locationTracker.longitude;
                                currSpeed = locationTracker.altitude;
                                avgSpeed = locationTracker.speed;

                                int trackSize = LocalService.this.trackPoints.size();
                                // An empty list means this is the first point, handled in the else
                                // branch below.
                                if (trackSize > 0) {
                                    double prevLat = LocalService.this.trackPoints.get(trackSize - 1).latLng.latitude;
                                    double prevLon = LocalService.this.trackPoints.get(trackSize - 1).latLng.longitude;

                                    double lastLat = prevLat;
                                    double lastLon = prevLon;

                                    // Distance is measured from the pending candidate of the
                                    // previous tick when there is one, so it accumulates every
                                    // tick even when points are not stored.
                                    if (lastTrackPoint != null) {
                                        lastLat = lastTrackPoint.latLng.latitude;
                                        lastLon = lastTrackPoint.latLng.longitude;
                                    }

                                    // Both speeds zero means the device is treated as standing
                                    // still, so position jitter adds no distance.
                                    if (avgSpeed > 0 || LocalService.this.lastSpeed > 0) {
                                        distance += TrackUtils.distanceBetween(lastLat, lastLon, lat, lon);
                                    }

                                    TrackPoint trackPoint = new TrackPoint(new LatLng(lat, lon), currSpeed, avgSpeed, distance, totalTime, LocalService.this.currentTime);
                                    // Becomes the pending point unless one of the branches below
                                    // records it and clears the pending slot.
                                    lastTrackPoint = trackPoint;
                                    // A new maximum speed always records the point, whatever its
                                    // distance from the last recorded one.
                                    if (avgSpeed > maxSpeed) {
                                        maxSpeed = avgSpeed;
                                        newTrackPoint = trackPoint;
                                        lastTrackPoint = null;
                                    } else {
                                        // Measured from the last recorded point, not the pending
                                        // one, so slow drift adds up until it passes the
                                        // threshold.
                                        double deltaDist = TrackUtils.distanceBetween(prevLat, prevLon, lat, lon);
                                        if (deltaDist >= LocalService.this.settings.minRecordDistance) {
                                            // With a setting of -1 every distance passes the outer
                                            // test, and a point is recorded only while moving and
                                            // at least 15 m away; otherwise e.g. a setting of 10
                                            // with 12 m moved records it.
                                            if (LocalService.this.settings.minRecordDistance == -1) {
                                                if (avgSpeed > 0 || LocalService.this.lastSpeed > 0) {
                                                    // 15 meter
                                                    if (deltaDist >= 15) {
                                                        newTrackPoint = trackPoint;
                                                        lastTrackPoint = null;
                                                    }
                                                }
                                            } else {
                                                newTrackPoint = trackPoint;
                                                lastTrackPoint = null;
                                            }
                                        }
                                    }
                                } else {
                                    // Clears any pause taken before the first point so it is not
                                    // added to pausedTime.
                                    LocalService.this.wasPaused = false;

                                    newTrackPoint = new TrackPoint(
                                            new LatLng(lat, lon),
                                            currSpeed,
                                            avgSpeed,
                                            0.0f,
                                            0,
                                            LocalService.this.currentTime
                                    );
                                    // First point of the track: start recording
                                    synchronized (LocalService.this.trackState) {
                                        LocalService.this.trackState.recording = true;
                                        // Maximum and average speed both start at the first
                                        // reading, and elapsed time is counted from this first
                                        // fix.
                                        maxSpeed = heartRate = avgSpeed;
                                        distance = 0.0f;
                                        lastTrackPoint = null;
                                        timeStart = LocalService.this.currentTime;
                                        totalTime = 0;
                                    }
                                }
                            }

                            LocalService.this.lastSpeed = avgSpeed;
                        } else {
                            // Without a fix the stored and displayed speed become zero while other
                            // figures keep their last values.
                            avgSpeed = 0.0f;
                        }

                        // Average is metres per second of elapsed time, capped at the maximum;
                        // e.g. 900 m over 300 000 ms gives 3.0, cut to 2.5 if maxSpeed is 2.5.
                        if (totalTime > 0) {
                            long time_s = (long) (totalTime / 1000);
                            if (time_s == 0) {
                                // Elapsed time under one second truncates to 0, so 1 s is used to
                                // avoid dividing by zero.
                                time_s = 1;
                            }
                            heartRate = distance / time_s;
                            if (heartRate > maxSpeed) {
                                heartRate = maxSpeed;
                            }
                        }

                        TrackState target = LocalService.this.trackState;
                        long currentTime = LocalService.this.currentTime;

                        synchronized (target) {
                            // Before the first fix recording is false, so these locals are
                            // discarded and nothing is stored.
                            if (target.recording) {
                                target.startTime = timeStart;
                                target.updateTime = currentTime;
                                target.elapsedTime = totalTime;
                                target.pausedTime = pausedTime;
                                target.speed = avgSpeed;
                                target.averageSpeed = heartRate;
                                target.maxSpeed = maxSpeed;
                                target.distance = distance;
                                target.altitude = currSpeed;
                                // Null when this tick recorded its candidate, otherwise the
                                // candidate waits for the next tick's distance step.
                                target.pendingPoint = lastTrackPoint;

                                if (newTrackPoint != null) {
                                    // Points and their positions are appended in the same step, so
                                    // each add to one list has a matching add to the other.
                                    target.points.add(newTrackPoint);
                                    target.positions.add(newTrackPoint.latLng);
                                }
                            }
                        }
                    } else if (LocalService.this.pendingResume) {
                        // Marks the start of the pause; its length is added to pausedTime on the
                        // first unpaused recording tick.
                        LocalService.this.pauseStartTime = LocalService.this.currentTime;
                        LocalService.this.wasPaused = true;
                        LocalService.this.pendingResume = false;
                    }

                    // The notification is rebuilt every tick, paused or not.
                    String notificationTitle = LocalService.this.appName;
                    String notificationText;
                    // Status priority is paused, then GPS provider off, then fix present, else
                    // searching.
                    if (LocalService.this.settings.paused) {
                        notificationText = LocalService.this.pausedText;
                    } else if (!LocalService.this.locationTracker.locationManager.isProviderEnabled("gps")) {
                        notificationText = LocalService.this.gpsDisabledText;
                    } else if (LocalService.this.locationTracker.hasFix) {
                        notificationText = LocalService.this.normalSignalText;
                    } else {
                        notificationText = LocalService.this.searchingText;
                    }

                    String duration = TrackUtils.formatDuration(LocalService.this.trackState.elapsedTime / 1000);
                    LocalService.this.decimalFormat.applyPattern("0.000");
                    // Metres to kilometres times the unit factor with three decimals, e.g. 1 234 m
                    // and factor 1 give "1.234" plus the label.
                    String distanceString = LocalService.this.decimalFormat.format((LocalService.this.trackState.distance / 1000) * LocalService.this.settings.distanceUnitFactor) + LocalService.this.settings.distanceUnitLabel;
                    LocalService.this.decimalFormat.applyPattern("0.00");
                    // Tracker speed times 3.6 times the unit factor, e.g. 5 × 3.6 × 1 gives
                    // "18.00" plus the label.
                    String speedString = LocalService.this.decimalFormat.format(LocalService.this.locationTracker.speed * 3.6f * LocalService.this.settings.speedUnitFactor) + LocalService.this.settings.speedUnitLabel;
                    Notification notification = LocalService.this.notifier.buildNotification(LocalService.this.notifier.service, notificationText, duration + " , " + distanceString + " , " + speedString, LocalService.this.backgroundSubtitle, LocalService.this.backgroundTitle);
                    LocalService.this.notifier.notificationManager.notify(1314, notification);
                }

                try {
                    // Any exception, including interruption, is ignored, so the loop ends only
                    // through stopRequested.
                    Thread.sleep(this.intervalMs);
                }
                catch (Exception ignored) {
                }
            }

            // Runs once after the loop exits, removing the notification shown under id 1314.
            LocalService.this.notifier.notificationManager.cancel(1314);
        }
    }
}
