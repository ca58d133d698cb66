/*
 * Receives the product query's outcome. On success it shows the first product's price, but only
 * when the activity is the purchase screen. A failure is only logged.
 */
package core.tracker;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoResult;

import luo.gpstracker.GoToBuyHuaweiIapActivity;

/** The purchase screen's answer to its price query: the product's price goes into the price view. */
public class ProductInfoCallback {
    private final Activity activity;

    public ProductInfoCallback(Activity activity) {
        this.activity = activity;
    }

    public void onSuccess(ProductInfoResult result) {
        // A missing or empty list returns quietly, and the price view keeps its text.
        if (result.getProductInfoList() == null || result.getProductInfoList().isEmpty()) {
            return;
        }
        // Only the first product is used; any others are ignored.
        ProductInfo product = result.getProductInfoList().get(0);
        if (activity instanceof GoToBuyHuaweiIapActivity) {
            ((GoToBuyHuaweiIapActivity) activity).priceView.setText(product.getPrice());
        }
    }

    /**
     * Nothing else changes on failure; the price view keeps its current text.
     */
    public void onFail(Exception e) {
        Log.e(GoToBuyHuaweiIapActivity.TAG, "obtainProductInfo failed", e);
    }
}
