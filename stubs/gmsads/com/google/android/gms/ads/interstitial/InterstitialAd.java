// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads; ads are not rebuilt): an interstitial load answers that no ad is there, so none is shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError("no ad"));
    }

    public abstract void show(Activity activity);
}
