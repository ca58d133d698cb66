package core.iap.hms.helper;

import com.huawei.hmf.tasks.OnFailureListener;

import core.tracker.PurchaseIntentCallback;

/** Hands a purchase intent that could not be created to the purchase screen's callback. */
public class PurchaseIntentFailureListener implements OnFailureListener {
    private final PurchaseIntentCallback callback;

    public PurchaseIntentFailureListener(PurchaseIntentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        callback.onFail(e);
    }
}
