/*
 * Adapts the HMS task's success for a product query to ProductInfoCallback, passing the result on
 * untouched so the callback alone decides what an empty or missing product list means.
 */
package core.iap.hms.helper;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.ProductInfoResult;

import core.tracker.ProductInfoCallback;

/** Hands the queried products to the purchase screen's price callback. */
public class ProductInfoSuccessListener implements OnSuccessListener<ProductInfoResult> {
    private final ProductInfoCallback callback;

    public ProductInfoSuccessListener(ProductInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(ProductInfoResult result) {
        callback.onSuccess(result);
    }
}
