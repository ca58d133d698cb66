// Stand-in for Huawei HMS In-App Purchases (the HMS Core service is not on this host and billing is not rebuilt): every request fails, so nothing is bought and the app stays unpaid.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
