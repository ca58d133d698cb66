// Stand-in for Baidu's map SDK start (com.baidu.mapapi; the SDK is not served and its map is not rebuilt): it keeps the coordinate type asked for and starts nothing.
package com.baidu.mapapi;

public enum CoordType { BD09LL, GCJ02 }
