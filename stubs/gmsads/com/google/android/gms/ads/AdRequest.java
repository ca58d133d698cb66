// Stand-in for the Google Mobile Ads SDK's banner (com.google.android.gms.ads; ads are not rebuilt): the view loads no ad and takes no room, so ads show nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
