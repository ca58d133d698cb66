// Stand-in for Baidu's location SDK (com.baidu.location; the SDK is not served): its client hands on to Android's GPS provider through LocationManager, so fixes arrive as the system gives them, in WGS84 (no BD09 conversion) with speed in km/h as Baidu reports it.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final Location location;

    public BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public boolean hasSpeed() {
        return location.hasSpeed();
    }

    /** km/h. */
    public float getSpeed() {
        return location.getSpeed() * 3.6f;
    }
}
