package core.iap.hms.helper;

import com.huawei.hmf.tasks.OnFailureListener;

import core.tracker.ProductInfoCallback;

/** Hands a failed product query to the purchase screen's price callback. */
public class ProductInfoFailureListener implements OnFailureListener {
    private final ProductInfoCallback callback;

    public ProductInfoFailureListener(ProductInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        callback.onFail(e);
    }
}
