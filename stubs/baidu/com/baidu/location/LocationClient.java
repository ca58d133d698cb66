// Stand-in for Baidu's location SDK (com.baidu.location; the SDK is not served): its client hands on to Android's GPS provider through LocationManager, so fixes arrive as the system gives them, in WGS84 (no BD09 conversion) with speed in km/h as Baidu reports it.
package com.baidu.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BDLocation bdLocation = new BDLocation(location);
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(bdLocation);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
        this.locationManager = context.getApplicationContext().getSystemService(LocationManager.class);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    @SuppressWarnings("MissingPermission")
    public void start() {
        if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, Math.max(option.scanSpan, 0), 0f, systemListener, Looper.getMainLooper());
    }

    public void stop() {
        locationManager.removeUpdates(systemListener);
    }
}
