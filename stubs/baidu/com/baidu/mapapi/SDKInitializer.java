// Stand-in for Baidu's map SDK start (com.baidu.mapapi; the SDK is not served and its map is not rebuilt): it keeps the coordinate type asked for and starts nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static CoordType coordType = CoordType.GCJ02;

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
