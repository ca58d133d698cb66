/*
 * Screen with the activity_setup_float_speed layout, a back arrow and, for non-pro users with ads
 * enabled, a banner in ad_container. The banner is an AdView when adPlatform is 0. Otherwise it is
 * a TTAdNative express banner whose rendered view replaces the container's contents. onDestroy
 * releases whichever ad object exists and then calls FloatWindowService.startFloatWindow with
 * false.
 */
package luo.gpstracker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import core.ads.AdSwitch;
import core.app.AppSettings;
import core.util.ClickUtils;
import core.util.IconUtils;
import core.util.ScreenUtils;

import java.util.List;

import luo.app.App;
import luo.floatingwindow.FloatWindowService;
import luo.gpstracker.ui.BaseStatusBarLightActivity;

public class SetupFloatSpeedActivity extends BaseStatusBarLightActivity {
    public AppSettings appConfig;
    public ImageView backButton;
    public LinearLayout adContainer;
    public AdView bannerAdView;

    public TTAdNative ttAdNative;
    public TTNativeExpressAd expressAd;
    public View expressAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_float_speed);
        appConfig = App.instance.getSettings();

        backButton = (ImageView) findViewById(R.id.iv_back);
        IconUtils.setIcon(this, backButton, true, R.drawable.ic_left_arrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that ClickUtils reports as a repeat for this view id is ignored, so only
                // the first tap finishes the screen.
                if (ClickUtils.isRepeatedClick(v.getId())) {
                    return;
                }
                finish();
            }
        });

        // Pro users and a disabled AdSwitch skip ad setup, which leaves adContainer and both ad
        // objects null. The early return skips nothing else because ads are the last step of
        // onCreate.
        if (!appConfig.isPro) {
            if (!AdSwitch.enabled)
                return;
            adContainer = findViewById(R.id.ad_container);
            if (appConfig.adPlatform == 0) {
                // AdView banner of the fixed BANNER size, loaded and added to the container at
                // once.
                bannerAdView = new AdView(this);
                bannerAdView.setAdSize(AdSize.BANNER);
                bannerAdView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAdView.loadAd(adRequest);
                adContainer.addView(bannerAdView);
            } else {
                ttAdNative = TTAdSdk.getAdManager().createAdNative(this);
                int[] wh = ScreenUtils.getScreenSize(this);
                // Uses the shorter screen side as width and a tenth of the longer side as height.
                // A 2340 by 1080 px landscape screen gives 1080 and (int) 234.0 = 234 px, the same
                // as in portrait.
                float adWidth = ScreenUtils.pxToDp(this, Math.min(wh[0], wh[1]));
                float adHeight = ScreenUtils.pxToDp(this, (int) (Math.max(wh[0], wh[1]) * 0.10));
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId("YOUR_CSJ_BANNER_CODE_ID")
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(adWidth, adHeight)
                        .setImageAcceptedSize(640, 320)
                        .setSupportDeepLink(true)
                        .build();
                ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        System.out.println("load error : " + code + ", " + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        System.out.println("onNativeExpressAdLoad");
                        // A null or empty result adds nothing; only the first ad is used, matching
                        // setAdCount(1).
                        if (ads == null || ads.size() == 0) {
                            return;
                        }
                        expressAd = ads.get(0);
                        // 30 * 1000 = 30000 ms between slides when the banner rotates.
                        expressAd.setSlideIntervalTime(30 * 1000);
                        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                System.out.println("onRenderFail:" + msg + " i:" + code);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                System.out.println("onRenderSuccess:");
                                expressAdView = view;

                                // The container is cleared before adding, so a repeated render
                                // success shows one ad view instead of stacking several.
                                adContainer.removeAllViews();
                                adContainer.addView(expressAdView);
                            }
                        });
                        //调用render开始渲染广告
                        expressAd.render();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each ad object is null-checked because only the one for the configured platform is
        // created, and neither is created for pro users.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (expressAd != null) {
            expressAd.destroy();
        }
        // Runs on every destroy, including when no ad was set up, and only after the ad objects
        // have been released.
        FloatWindowService.startFloatWindow(this, false);
    }
}
