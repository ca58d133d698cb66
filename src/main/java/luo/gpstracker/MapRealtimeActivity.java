/*
 * Shows a live map full screen with a banner ad below it. onCreate sizes a status-bar spacer and
 * adds the Google or Huawei map fragment chosen by the saved mapType. Unless ads were bought off
 * or are switched off, it then loads a banner from AdMob (adProvider 0) or Pangle (any other
 * value) into adContainer. Pangle results arrive through a listener: the first ad returned gets a
 * 30-second rotation and is rendered, and only a successful render puts its view into the
 * container. onConfigurationChanged requests the banner again at the new screen size, and
 * onDestroy releases whichever ad objects are held.
 */
package luo.gpstracker;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gyf.immersionbar.ImmersionBar;

import core.ads.AdSwitch;
import core.settings.AdSettings;
import core.tracker.fragment.google.GoogleMapRealtimeFragment;
import core.tracker.fragment.huawei.HuaweiMapRealtimeFragment;
import core.util.ClickUtils;
import core.util.IconUtils;
import core.util.ScreenUtils;

import java.util.List;

import luo.app.App;
import luo.gpstracker.ui.BaseStatusBarLightMapActivity;

public class MapRealtimeActivity extends BaseStatusBarLightMapActivity {
    // UI Elements
    public AdView adView;

    // Global variables
    public AdSettings adSettings;
    // ad
    public TTAdNative ttAdNative; // advertisement
    public TTNativeExpressAd ttExpressAd; // advertisement
    public LinearLayout adContainer; // advertisement
    /**
     * The view from the latest successful Pangle render, which is then the only child of
     * adContainer.
     */
    public View renderedAdView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_realtime);

        adSettings = App.config.getAdSettings();

        // Clones the layout's constraints, sets the height of v_fit_status_bar to the status bar
        // height from ImmersionBar, and applies them back, so the spacer takes exactly the status
        // bar's height.
        ConstraintLayout parentView = findViewById(R.id.constraintLayout);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(parentView);
        constraintSet.constrainHeight(R.id.v_fit_status_bar, ImmersionBar.getStatusBarHeight(this));
        constraintSet.applyTo(parentView);
        parentView.setConstraintSet(null);
        parentView.requestLayout();

        // back
        ImageView backButton = findViewById(R.id.iv_back);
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

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // 0 selects the Google map fragment and 1 the Huawei one; any other value adds no
        // fragment, though the empty transaction is still committed.
        int mapType = App.instance.getAppData().mapType;
        switch(mapType) {
            case 0:
                GoogleMapRealtimeFragment googleFragment = new GoogleMapRealtimeFragment();
                Bundle args = new Bundle();
                googleFragment.setArguments(args);
                ft.add(R.id.map_container, googleFragment);
                break;
            case 1:
                HuaweiMapRealtimeFragment huaweiFragment = new HuaweiMapRealtimeFragment();
                Bundle args2 = new Bundle();
                huaweiFragment.setArguments(args2);
                ft.add(R.id.map_container, huaweiFragment);
                break;
        }
        ft.commit();


        // The purchased ad removal wins over the ad switch. Both must allow ads before anything is
        // requested.
        if (!adSettings.adRemoved) {
            if (AdSwitch.enabled) {
                // Looked up only when ads are allowed; otherwise the field stays null here.
                adContainer = findViewById(R.id.ad_container);

                if (adSettings.adProvider == 0) {
                    adView = new AdView(this);
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                    AdRequest adRequest = adRequestBuilder.build();
                    adView.loadAd(adRequest);
                    adContainer.addView(adView);
                } else {
                    ttAdNative = TTAdSdk.getAdManager().createAdNative(this);
                    // ad container size
                    int[] screenSize = ScreenUtils.getScreenSize(this);
                    int screenShortSide = Math.min(screenSize[0], screenSize[1]);
                    int screenLongSide = Math.max(screenSize[0], screenSize[1]);

                    // Create the parameter bundle of the advertisement request
                    AdSlot bannerSlot = new AdSlot.Builder()
                            .setCodeId("YOUR_PANGLE_BANNER_CODE_ID")
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(ScreenUtils.pxToDp(this, screenShortSide), ScreenUtils.pxToDp(this, (int) (screenLongSide * 0.1)))
                            .setImageAcceptedSize(640, 320)
                            .build();
                    // Requested advertising
                    ttAdNative.loadBannerExpressAd(bannerSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            System.out.println("load error : " + code + ", " + message);
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            System.out.println("onNativeExpressAdLoad");
                            // A null or empty result leaves the container as it is.
                            if (ads == null || ads.size() == 0){
                                return;
                            }
                            ttExpressAd = ads.get(0);
                            int interval = 30;
                            // setSlideIntervalTime takes milliseconds: 30 * 1000 = 30000, so the
                            // banner rotates every 30 seconds.
                            ttExpressAd.setSlideIntervalTime(interval * 1000);
                            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int i) {

                                }

                                @Override
                                public void onAdShow(View view, int i) {

                                }

                                @Override
                                public void onRenderFail(View view, String message, int i) {
                                    System.out.println("onRenderFail:" + message + " i:" + i);
                                }

                                @Override
                                public void onRenderSuccess(View view, float width, float height) {
                                    System.out.println("onRenderSuccess:");
                                    renderedAdView = view;

                                    // Clearing the container first means it holds only the newest
                                    // rendered banner.
                                    adContainer.removeAllViews();
                                    adContainer.addView(renderedAdView);
                                }
                            });
                            // Nothing is shown until rendering succeeds; a render failure is only
                            // logged.
                            ttExpressAd.render();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both ad objects are released before super.onDestroy; either may be null when its
        // provider was not used or no ad loaded.
        if (adView != null) {
            adView.destroy();
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only for configuration changes the activity handles itself, without being
        // recreated, so the banner is rebuilt here to fit the new screen width.
        super.onConfigurationChanged(newConfig);

        if (adSettings.adRemoved) {
            return;
        }

        if (!AdSwitch.enabled) { return; }

        // Looked up again because onCreate leaves it null when ads were not allowed at creation.
        adContainer = findViewById(R.id.ad_container);

        if (adSettings.adProvider == 0) {
            // The old AdMob banner is removed and destroyed before a new one is attached, so only
            // one banner stays in the container.
            if (adView != null) {
                adContainer.removeView(adView);
                adView.destroy();
            }
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = adRequestBuilder.build();
            adView.loadAd(adRequest);
            adContainer.addView(adView);
        } else {
            ttAdNative = TTAdSdk.getAdManager().createAdNative(this);
            // ad container size
            int[] screenSize = ScreenUtils.getScreenSize(this);
            int screenShortSide = Math.min(screenSize[0], screenSize[1]);
            int screenLongSide = Math.max(screenSize[0], screenSize[1]);

            // Create the parameter bundle of the advertisement request
            AdSlot bannerSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_PANGLE_BANNER_CODE_ID")
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(ScreenUtils.pxToDp(this, screenShortSide), ScreenUtils.pxToDp(this, (int) (screenLongSide * 0.1)))
                    .setImageAcceptedSize(640, 320)
                    .build();
            // Requested advertising
            ttAdNative.loadBannerExpressAd(bannerSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    System.out.println("load error : " + code + ", " + message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    System.out.println("onNativeExpressAdLoad");
                    if (ads == null || ads.size() == 0){
                        return;
                    }
                    // The previous Pangle ad is destroyed only once a replacement has arrived; a
                    // failed or empty load leaves the old ad untouched.
                    if (ttExpressAd != null) {
                        ttExpressAd.destroy();
                    }
                    ttExpressAd = ads.get(0);
                    int interval = 30;
                    ttExpressAd.setSlideIntervalTime(interval * 1000);
                    ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {

                        }

                        @Override
                        public void onAdShow(View view, int i) {

                        }

                        @Override
                        public void onRenderFail(View view, String message, int i) {
                            System.out.println("onRenderFail:" + message + " i:" + i);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            System.out.println("onRenderSuccess:");
                            renderedAdView = view;

                            adContainer.removeAllViews();
                            adContainer.addView(renderedAdView);
                        }
                    });
                    ttExpressAd.render();
                }
            });
        }
    }
}
