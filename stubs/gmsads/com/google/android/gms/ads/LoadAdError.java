// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads; ads are not rebuilt): the error an ad load answers with, as every load here fails for want of an ad.
package com.google.android.gms.ads;

public class LoadAdError {
    public final String message;

    public LoadAdError(String message) {
        this.message = message;
    }
}
