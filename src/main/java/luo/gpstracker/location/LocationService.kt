/*
 * Runs a foreground service that records location for as long as it is started. onCreate prepares
 * the notification and launches a LocationWorkCoroutine that gets the combined speed, altitude,
 * distance and duration flows from TrackDataManager along with the unit and activity settings. It
 * also reads the provider settings once, and these decide which location source is used.
 * onStartCommand checks the fine-location permission, enters the foreground once and starts
 * exactly one source, chosen in the order system GPS, fused Google, then AMap, and it also
 * launches a TrackRecorder. updateLocation writes each fix into TrackDataManager's shared state,
 * and onDestroy tears down the same source by checking the flags in the same order.
 */
package luo.gpstracker.location

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import luo.gpstracker.MainActivity
import luo.gpstracker.R

import app.activity.ActivityDetector
import app.activity.AltitudeUnit
import app.activity.MapFactory
import app.activity.SpeedUnit
import app.flow.PrefKeys
import app.flow.SettingsRepository
import app.gpscheck.PlatformConstants
import app.gpscheck.PlayServicesChecker
import luo.gpstracker.defaults.types.ActivityType

import tracking.AMapResultListener
import app.tracking.ActivityRecordSource
import app.tracking.LocationResultCallback
import app.tracking.LocationUpdateListener
import app.tracking.LocationWorkCoroutine
import app.tracking.TrackDataManager
import app.tracking.TrackRecorder

@AndroidEntryPoint(Service::class)
class LocationService : Hilt_LocationService() {

    /**
     * SupervisorJob keeps one failing child, such as the work coroutine or the recorder, from
     * cancelling the others. onDestroy cancels the whole scope.
     */
    val serviceScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    @Inject
    lateinit var trackDataManager: TrackDataManager

    @Inject
    lateinit var userDefaults: SettingsRepository

    lateinit var notificationManager: NotificationManager
    lateinit var builder: NotificationCompat.Builder
    /**
     * Stays -1 until onCreate assigns the car drawable.
     */
    var notificationIcon = -1
    
    // Configuration state - read once, not reactive
    var useFusedGoogle = true
    /**
     * These flags are set once in onCreate and never re-read, so a change to the settings only
     * takes effect when the service is created again.
     */
    var hasGpsFeature = false
    var useSystemGps = false
    
    // Locally managed GPS state
    lateinit var fusedClientGoogle: FusedLocationProviderClient
    /**
     * Both lateinit fields are assigned only on the fused branch of onStartCommand, so onDestroy
     * checks isInitialized before it uses them.
     */
    lateinit var locationCallbackGoogle: LocationResultCallback
    var locationManager: LocationManager? = null
    var systemLocationListener: LocationUpdateListener? = null
    var amapClient: AMapLocationClient? = null
    var lastLocation: Location? = null
    var lastFixTime: Long = -1
    var previousLocation: Location? = null
    /**
     * These guards make repeated onStartCommand calls, such as another startService or a sticky
     * restart, skip steps that have already run instead of registering a second source or
     * notification.
     */
    var locationStarted = false
    var foregroundStarted = false

    /**
     * The service can only be started, not bound, because binding gets null.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "gps_tracking_channel"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removes any channel still registered under the plain id. Notifications use the
            // separate "_visible" channel created below, whose sound, vibration and lights
            // settings are fixed once it exists.
            val oldChannel = notificationManager.getNotificationChannel(channelId)
            if (oldChannel != null) {
                notificationManager.deleteNotificationChannel(oldChannel.id)
            }

            val channel = NotificationChannel("gps_tracking_channel_visible",
                "GPS Tracking",
                NotificationManager.IMPORTANCE_DEFAULT).apply {
                setSound(null, null)
                enableVibration(false)
                enableLights(false)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                description = "GPS Notification (no sound/vibration, visible on lock screen)"
            }

            notificationManager.createNotificationChannel(channel)
        }

        // The builder is made on every SDK level, and the channel id is ignored below O.
        builder = NotificationCompat.Builder(this, "gps_tracking_channel_visible")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentTitle(getString(R.string.using_location))
            .setOngoing(true)
            .setSmallIcon(R.drawable.ic_car)
            .setOnlyAlertOnce(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    this,
                    0,
                    {
                        // Uses the package's launcher intent if there is one, otherwise
                        // MainActivity. NEW_TASK is needed because the activity is started from
                        // outside an activity context.
                        packageManager.getLaunchIntentForPackage(packageName)?.apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        } ?: Intent(this@LocationService, MainActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    }(),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        notificationIcon = R.drawable.ic_car
        
        // Observe location and settings changes while the service runs
        val speedFlow = trackDataManager.snapshot.map { it.speed.toFloat() }.distinctUntilChanged()

        val altitudeFlow = trackDataManager.snapshot.map { snapshot ->
            snapshot.altitude
        }.distinctUntilChanged()
        val distanceFlow = trackDataManager.trackState.map { it.currentDistance.toDouble() }.distinctUntilChanged()
        val durationFlow: Flow<Long> = trackDataManager.trackState.map { it.recordDuration }.distinctUntilChanged()
        
        // A missing key falls back to the default shown. A stored name that matches no enum
        // constant makes valueOf throw IllegalArgumentException inside the flow.
        val speedUnitFlow = userDefaults.dataStore.data.map { it[PrefKeys.speedUnit]?.let { SpeedUnit.valueOf(it) } ?: SpeedUnit.KMH }.distinctUntilChanged()
        val distanceUnitFlow = userDefaults.dataStore.data.map { it[PrefKeys.distanceUnit]?.let { ActivityDetector.valueOf(it) } ?: ActivityDetector.KILOMETER }.distinctUntilChanged()
        val altitudeUnitFlow = userDefaults.dataStore.data.map { it[PrefKeys.altitudeUnit]?.let { AltitudeUnit.valueOf(it) } ?: AltitudeUnit.METER }.distinctUntilChanged()
        val activityTypeFlow = userDefaults.dataStore.data.map { it[PrefKeys.activityType]?.let { ActivityType.valueOf(it) } ?: ActivityType.CAR }.distinctUntilChanged()
        
        // LocationWorkCoroutine is passed as the launch block, so it runs in serviceScope until
        // that scope is cancelled.
        val workCoroutine = LocationWorkCoroutine(
            gpsDataFlow = combineFlows(speedFlow, altitudeFlow, distanceFlow, durationFlow),

            speedUnit = speedUnitFlow,
            distanceUnit = distanceUnitFlow,
            altitudeUnit = altitudeUnitFlow,
            activityType = activityTypeFlow,
            context = this
        )
        
        serviceScope.launch(block = workCoroutine)

        // Fused Google location is used only when Play Services are available and Google is the chosen provider
        val playServicesStatus = PlayServicesChecker.checkAvailability(this).status
        // runBlocking holds the calling thread until DataStore gives its first value. A missing
        // provider key counts as GOOGLE.
        val locationProvider = runBlocking { userDefaults.dataStore.data.first()[PrefKeys.mapManufacture] ?: MapFactory.GOOGLE.name }

        // Fused Google is used only when the Play Services status equals PlatformConstants and the
        // provider is GOOGLE. Any other provider value leads to AMap unless system GPS is chosen.
        useFusedGoogle = playServicesStatus == PlatformConstants && locationProvider == MapFactory.GOOGLE.name
        hasGpsFeature = packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)

        // When this is true it takes priority over both other sources, in onStartCommand and in
        // onDestroy.
        useSystemGps = runBlocking { userDefaults.dataStore.data.first()[PrefKeys.useSystemGps] ?: false }
        
        // Start tracking if feature flag is set
        if (runBlocking { userDefaults.dataStore.data.first()[SettingsRepository.recordStartWithApp] ?: false }) {
            // Tracking starts here only when recordStartWithApp is stored as true, and a missing
            // key counts as false.
            trackDataManager.startTracking()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        
        // Cleanup GPS listeners
        if (useSystemGps) {
            // Updates are removed only when both the manager and the listener were created.
            // Clearing them afterwards leaves nothing to remove a second time.
            locationManager?.let { manager -> systemLocationListener?.let { manager.removeUpdates(it) } }
            systemLocationListener = null
            locationManager = null
        } else if (useFusedGoogle) {
            // onStartCommand may never have reached the fused branch, for example when permission
            // was missing, so the lateinit fields may still be unset.
            if (::fusedClientGoogle.isInitialized && ::locationCallbackGoogle.isInitialized) {
                fusedClientGoogle.removeLocationUpdates(locationCallbackGoogle)
            }
        } else {
            // The safe calls make this a no-op when the AMap client was never created.
            amapClient?.stopLocation()
            amapClient?.onDestroy()
        }
        
        // Cancel coroutines
        serviceScope.cancel()
        
        // TrackDataManager is stopped after the scope is cancelled, so the cancelled coroutines
        // are not left running while the tracking state is torn down.
        trackDataManager.stop()
        // STOP_FOREGROUND_REMOVE takes the ongoing notification away as well.
        stopForeground(STOP_FOREGROUND_REMOVE)
        locationStarted = false
        foregroundStarted = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Check permissions
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf()
            return START_NOT_STICKY
        }
        
        // Start foreground if needed
        if (!foregroundStarted) {
            // FOREGROUND_SERVICE_IMMEDIATE shows the notification right away instead of letting
            // the system delay it.
            val notification = builder
                .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            // From Q onwards the location service type is passed explicitly to startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ServiceCompat.startForeground(
                    this,
                    1,
                    notification.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                )
            } else {
                startForeground(1, notification.build())
            }
            foregroundStarted = true
        }
        
        // Start location updates
        if (!locationStarted) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (useSystemGps) {
                    Log.d("LocationService", "Using system GPS")
                    // Without GPS hardware this branch registers no source and does not fall back
                    // to fused or AMap.
                    if (hasGpsFeature) {
                        locationManager = getSystemService(LOCATION_SERVICE) as? LocationManager
                        locationManager?.let {
                            systemLocationListener = LocationUpdateListener(this)
                            // The 1000 ms minimum interval with a 0 m minimum distance means every
                            // GPS fix is delivered, at most about once a second.
                            it.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                1000L,
                                0.0f,
                                systemLocationListener!!
                            )
                        }
                    }
                } else if (useFusedGoogle) {
                    Log.d("LocationService", "Using Fused Google")
                    fusedClientGoogle = LocationServices.getFusedLocationProviderClient(this)
                    locationCallbackGoogle = LocationResultCallback(this)
                    // Requests high-accuracy updates every 1 s, and accepts them as often as every
                    // 500 ms. The callbacks arrive on the main looper.
                    val request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setInterval(1000L)
                        .setFastestInterval(500L)
                    fusedClientGoogle.requestLocationUpdates(request, locationCallbackGoogle, mainLooper)
                } else {
                    Log.d("LocationService", "Using AMap")
                    amapClient = AMapLocationClient(this)
                    val option = AMapLocationClientOption().apply {
                        locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                        interval = 1000L
                        isNeedAddress = false
                        // Both "once" options are false, so AMap keeps sending results every 1000
                        // ms until stopLocation is called.
                        isOnceLocation = false
                        isOnceLocationLatest = false
                    }
                    amapClient?.setLocationOption(option)
                    val listener = AMapResultListener(this)
                    amapClient?.setLocationListener(listener)
                    amapClient?.startLocation()
                }
            }
            
            // Start track recorder
            val recorder = TrackRecorder(this)
            // The recorder is invoked with the service scope, so its lifetime ends with
            // serviceScope.cancel in onDestroy.
            serviceScope.launch { recorder(this) }
            
            locationStarted = true
        }
        
        // START_STICKY asks the system to recreate the service after it is killed. onCreate then
        // runs again and the intent may be null.
        return START_STICKY
    }

    private fun combineFlows(
        speed: Flow<Float?>,
        altitude: Flow<Double?>,
        distance: Flow<Double?>,
        duration: Flow<Long?>
    ): Flow<ActivityRecordSource> {
        // combine emits nothing until all four flows have emitted, then emits on every change.
        // Nulls become zeros.
        return combine(speed, altitude, distance, duration) { spd, alt, dist, t ->
            ActivityRecordSource(spd ?: 0f, alt ?: 0.0, dist ?: 0.0, t ?: 0L)
        }
    }

    /**
     * Takes one fix, updates the shared snapshot and current location, and moves the fix and
     * coarse anchors forward only after a large move or a long gap.
     */
    fun updateLocation(location: Location) {
        lastLocation = location
        val coarseLocation = trackDataManager.coarseLocation
        val fixLocation = trackDataManager.fixLocation
        val snapshot = trackDataManager.snapshot

        val latLng = snapshot.value
        // Fixes that have no speed count as 0. Fixes that have no altitude keep the previous
        // snapshot altitude instead of dropping to 0.
        val speed = if (location.hasSpeed()) location.speed else 0f
        val altitude = if (location.hasAltitude()) location.altitude else latLng.altitude

        // The arguments are positional, so bearing, speed and altitude fill the first three
        // parameters of the snapshot's copy. Speed is converted from m/s, so 10 m/s becomes 36.0.
        snapshot.value = latLng.copy(
            location.bearing,
            speed * 3.6,
            altitude
        )
        trackDataManager.currentLocation.value = location

        if (fixLocation.value == null) {
            fixLocation.value = location
        } else {
            // The fix anchor is replaced after a move of more than 500 m or a gap of more than
            // 300000 ms. For example, an anchor at time 0 is replaced by a fix 600 m away at
            // 200000 ms.
            if (fixLocation.value!!.distanceTo(location) > 500 || location.time - fixLocation.value!!.time > 5 * 60 * 1000) fixLocation.value = location
        }

        if (coarseLocation.value == null) {
            coarseLocation.value = location
        } else {
            // The coarse anchor uses wider limits of 2000 m or 1800000 ms (30 minutes), so it
            // changes less often than fixLocation.
            if (coarseLocation.value!!.distanceTo(location) > 2000 || location.time - coarseLocation.value!!.time > 30 * 60 * 1000) coarseLocation.value = location
        }

    }
}
