package core.tracker;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.iap.entity.PurchaseIntentResult;

import luo.gpstracker.GoToBuyHuaweiIapActivity;

/**
 * The purchase screen's answer to its purchase request: a created intent opens the payment page,
 * whose result comes back under request code 4002; a failed request lets the buy button be
 * tapped again.
 */
public class PurchaseIntentCallback {
    private final Activity activity;

    public PurchaseIntentCallback(Activity activity) {
        this.activity = activity;
    }

    public void onSuccess(PurchaseIntentResult result) {
        try {
            result.startPaymentPage(activity, 4002);
        } catch (Exception e) {
            onFail(e);
        }
    }

    public void onFail(Exception e) {
        Log.e(GoToBuyHuaweiIapActivity.TAG, "createPurchaseIntent failed", e);
        if (activity instanceof GoToBuyHuaweiIapActivity) {
            ((GoToBuyHuaweiIapActivity) activity).buyButton.setEnabled(true);
        }
    }
}
