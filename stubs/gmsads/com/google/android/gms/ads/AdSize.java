// Stand-in for the Google Mobile Ads SDK's banner (com.google.android.gms.ads; ads are not rebuilt): the view loads no ad and takes no room, so ads show nothing.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
