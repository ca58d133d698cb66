// Stand-in for Baidu's location SDK (com.baidu.location; the SDK is not served): its client hands on to Android's GPS provider through LocationManager, so fixes arrive as the system gives them, in WGS84 (no BD09 conversion) with speed in km/h as Baidu reports it.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
