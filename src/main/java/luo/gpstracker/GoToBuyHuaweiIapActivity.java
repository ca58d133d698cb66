/*
 * Sells one non-consumable product, "ad_remover", through Huawei In-App Purchases and turns ad
 * removal on when it is bought. onCreate asks the IAP client for the product's price through
 * ProductInfoCallback, and the buy button requests a purchase intent handled through
 * PurchaseIntentCallback. The payment outcome is read in onActivityResult for request code 4002. A
 * verified success or an already-owned product hides the button, plays the check animation and
 * sets adRemoved. Any other outcome re-enables the button, which stays disabled from the tap until
 * one of these outcomes arrives.
 */
package luo.gpstracker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

import core.iap.hms.helper.ProductInfoFailureListener;
import core.iap.hms.helper.ProductInfoSuccessListener;
import core.iap.hms.helper.PurchaseIntentFailureListener;
import core.iap.hms.helper.PurchaseIntentSuccessListener;
import core.iap.hms.helper.SignatureVerifier;
import core.iap.hms.helper.TipRunnable;
import core.settings.AdSettings;
import core.tracker.ProductInfoCallback;
import core.tracker.PurchaseIntentCallback;
import core.util.ClickUtils;
import core.util.IconUtils;

import java.util.ArrayList;

import luo.app.App;
import luo.customview.HookIcon;
import luo.gpstracker.ui.BaseStatusBarLightActivity;

public class GoToBuyHuaweiIapActivity extends BaseStatusBarLightActivity {
    // Constants
    public static final String TAG = GoToBuyHuaweiIapActivity.class.getSimpleName();

    // UI Elements
    public ImageView backButton;
    public ImageView buyButton;
    public HookIcon buyCompleteIcon;
    public TextView priceView;

    // Global variables
    public AdSettings adSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_to_buy_huawei_iap);

        // Kept so that a completed purchase can set adRemoved on the settings returned by
        // App.config, which MapRealtimeActivity also checks before requesting ads.
        adSettings = App.config.getAdSettings();

        // Back button
        backButton = findViewById(R.id.iv_back);
        IconUtils.setIcon(this, backButton, true, R.drawable.ic_left_arrow);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isRepeatedClick(v.getId())) {
                    return;
                }
                finish();
            }
        });

        // Buy button
        buyButton = findViewById(R.id.iv_go_to_buy);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isRepeatedClick(v.getId())) {
                    return;
                }

                // Disabled before the request so further taps cannot start a second purchase while
                // one is pending. The result handler below re-enables it for every outcome except
                // a verified success or an owned product.
                buyButton.setEnabled(false);

                IapClient iapClient = Iap.getIapClient(GoToBuyHuaweiIapActivity.this);
                PurchaseIntentCallback iapHelper = new PurchaseIntentCallback(GoToBuyHuaweiIapActivity.this);
                Log.i("IapRequestHelper", "call createPurchaseIntent");
                PurchaseIntentReq purchaseIntentReq = new PurchaseIntentReq();
                // non-consumable product
                purchaseIntentReq.setPriceType(1);
                // Must be the same product id used in the price lookup below, or the price shown
                // and the item bought would differ.
                purchaseIntentReq.setProductId("ad_remover");
                purchaseIntentReq.setDeveloperPayload("testPurchase");
                iapClient.createPurchaseIntent(purchaseIntentReq)
                        .addOnSuccessListener(new PurchaseIntentSuccessListener(iapHelper))
                        .addOnFailureListener(new PurchaseIntentFailureListener(iapHelper));
            }
        });

        buyCompleteIcon = findViewById(R.id.buy_complete);
        priceView = findViewById(R.id.tv_price);

        // get price
        ArrayList<String> productIdLists = new ArrayList<>();
        productIdLists.add("ad_remover");
        IapClient iapclient = Iap.getIapClient(this);
        ProductInfoCallback obtainProductInfoHelper = new ProductInfoCallback(this);
        Log.i("IapRequestHelper", "call obtainProductInfo");
        ProductInfoReq productInfoReq = new ProductInfoReq();
        // non-consumable product
        productInfoReq.setPriceType(1);
        productInfoReq.setProductIds(productIdLists);
        iapclient.obtainProductInfo(productInfoReq)
                .addOnSuccessListener(new ProductInfoSuccessListener(obtainProductInfoHelper))
                .addOnFailureListener(new ProductInfoFailureListener(obtainProductInfoHelper));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult");
        // Results for any other request code are only passed to the superclass.
        if (requestCode == 4002) {
            // A null intent leaves no purchase result to parse, so the button is re-enabled to
            // allow another try.
            if (data == null) {
                Log.i(TAG, "data is null");
                buyButton.setEnabled(true);
                return;
            }

            IapClient iapClient = Iap.getIapClient(GoToBuyHuaweiIapActivity.this);
            PurchaseResultInfo purchaseResultInfo = iapClient.parsePurchaseResultInfoFromIntent(data);
            switch (purchaseResultInfo.getReturnCode()) {
                case OrderStatusCode.ORDER_STATE_CANCEL:
                    // User cancel payment.
                    String tips = getString(R.string.the_order_has_been_canceled);
                    runOnUiThread(new TipRunnable(this, tips));

                    buyButton.setEnabled(true);
                    break;

                // The user already holds the product, so it is handled like a purchase: the button
                // is hidden and ads are removed, without a signature check.
                case OrderStatusCode.ORDER_PRODUCT_OWNED:
                    // The user has already paid for the product.
                    String errMsg = getString(R.string.you_have_already_purchased_the_product);
                    runOnUiThread(new TipRunnable(this, errMsg));

                    // INVISIBLE keeps the button's space, so the layout does not move while the
                    // check animation plays in its place.
                    buyButton.setVisibility(View.INVISIBLE);
                    buyCompleteIcon.hookAnimator.start();

                    adSettings.adRemoved = true;
                    break;

                case OrderStatusCode.ORDER_STATE_SUCCESS:
                    // The user successfully paid for the product.
                    String inAppPurchaseDataStr = purchaseResultInfo.getInAppPurchaseData();
                    String inAppPurchaseDataSignature = purchaseResultInfo.getInAppDataSignature();

                    // verify signature of payment results.
                    boolean success = SignatureVerifier.verify(inAppPurchaseDataStr, inAppPurchaseDataSignature, "YOUR_IAP_PUBLIC_KEY");
                    if (success) {
                        String tip = getString(R.string.successful_purchase);
                        runOnUiThread(new TipRunnable(this, tip));

                        buyButton.setVisibility(View.INVISIBLE);
                        buyCompleteIcon.hookAnimator.start();

                        adSettings.adRemoved = true;
                    }
                    else {
                        String errorSign = getString(R.string.pay_successful_sign_failed);
                        runOnUiThread(new TipRunnable(this, errorSign));

                        buyButton.setEnabled(true);
                    }
                    break;

                // Covers failures and any other return codes; only the button is restored, and no
                // tip is shown.
                default:
                    buyButton.setEnabled(true);
                    break;
            }
        }
    }

}
