/*
 * Adapts the HMS task's success for a purchase request to PurchaseIntentCallback, passing the
 * result on untouched; the callback opens the payment page and turns its own errors into onFail.
 */
package core.iap.hms.helper;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.PurchaseIntentResult;

import core.tracker.PurchaseIntentCallback;

/** Hands a created purchase intent to the purchase screen's callback. */
public class PurchaseIntentSuccessListener implements OnSuccessListener<PurchaseIntentResult> {
    private final PurchaseIntentCallback callback;

    public PurchaseIntentSuccessListener(PurchaseIntentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(PurchaseIntentResult result) {
        callback.onSuccess(result);
    }
}
