// Stand-in for Huawei HMS In-App Purchases (the HMS Core service is not on this host and billing is not rebuilt): every request fails, so nothing is bought and the app stays unpaid.
package com.huawei.hms.iap.entity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class PurchaseIntentResult {
    private final PendingIntent paymentPage;

    public PurchaseIntentResult(PendingIntent paymentPage) {
        this.paymentPage = paymentPage;
    }

    /** Opens the payment page; its answer comes back to the activity's onActivityResult under requestCode. */
    public void startPaymentPage(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(paymentPage.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
