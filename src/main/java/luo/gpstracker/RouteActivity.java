/*
 * Shows a recorded track's summary and its route map, and on leaving may show an ad first.
 * onCreate reads the track's stats from the launching Intent and fills the header text views. It
 * then picks one of three RouteMap fragments by the stored map type and, for non-pro users with
 * ads enabled, starts loading ads for the configured platform. The ad callbacks fill fields (the
 * ad objects and two ready flags) that finishWithAd reads when the back arrow or the Back key is
 * used. When a shown ad is dismissed or closed, its listener finishes the activity.
 */
package luo.gpstracker;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.gyf.immersionbar.ImmersionBar;

import core.ads.AdSwitch;
import core.common.map.RouteMap;
import core.common.route.amap.AmapRouteFragment;
import core.common.route.google.GoogleRouteFragment;
import core.common.route.huawei.HuaweiRouteFragment;
import core.app.AppSettings;
import core.util.ClickUtils;
import core.util.IconUtils;
import core.util.ScreenUtils;

import java.util.List;

import luo.app.App;
import luo.gpstracker.ui.BaseStatusBarLightMapActivity;

public class RouteActivity extends BaseStatusBarLightMapActivity {

    public static final String TAG = RouteActivity.class.getSimpleName();

    /**
     * Set in onCreate to the map fragment for the chosen map type. It stays null for any other map
     * type value, and finishWithAd then finishes at once.
     */
    public RouteMap routeFragment;
    /**
     * Settings snapshot from App.instance. adPlatform 0 selects the InterstitialAd path and any
     * other value the TTAdNative path.
     */
    public AppSettings appConfig;
    public InterstitialAd interstitialAd;
    public TTAdNative ttAdNative;
    public TTNativeExpressAd expressAd;

    /**
     * Set only from the express ad's onRenderSuccess. While it is false, finishWithAd will not try
     * to show that ad.
     */
    public boolean expressAdRendered = false;
    /**
     * Set only by the no-argument onFullScreenVideoCached callback. It is checked before
     * expressAdRendered, so the video wins when both ads are ready.
     */
    public boolean fullScreenVideoCached = false;
    public TTFullScreenVideoAd fullScreenVideoAd;

    /**
     * Leaves the screen, first showing a ready ad when adPlatform is not 0. With a route fragment,
     * the first call marks the exit as requested and goes on without consulting canExit; later
     * calls go on only if canExit returns true. Showing an ad does not finish here; the ad's close
     * or dismiss listener calls finish. Example: platform 1 with the video cached and the express
     * ad rendered shows the video, and the activity ends when the video closes.
     */
    public final void finishWithAd() {
        if (routeFragment != null) {
            if (routeFragment.isExitRequested()) {
                // When canExit is false the call returns without finishing, so the user stays on
                // this screen.
                if (routeFragment.canExit()) {
                    if (appConfig.adPlatform == 0) {
                        finish();
                    } else {
                        Log.i(TAG, ": isVideoADLoaded=" + fullScreenVideoCached);
                        if (fullScreenVideoCached) {
                            fullScreenVideoAd.showFullScreenVideoAd(this);
                        } else if (expressAdRendered) {
                            expressAd.showInteractionExpressAd(this);
                        } else {
                            finish();
                        }
                    }
                }
            } else {
                // The request is recorded before deciding, so a second back press goes through the
                // canExit branch instead of this one.
                routeFragment.setExitRequested(true);
                if (appConfig.adPlatform == 0) {
                    finish();
                } else {
                    if (fullScreenVideoCached) {
                        fullScreenVideoAd.showFullScreenVideoAd(this);
                    } else if (expressAdRendered) {
                        expressAd.showInteractionExpressAd(this);
                    } else {
                        // No ad is ready, because loading is still going, the load failed, or ads
                        // were never requested for pro users or a disabled switch. The activity
                        // finishes directly.
                        finish();
                    }
                }
            }
        } else {
            // Without a route fragment, because the map type was not recognised, there is nothing
            // to ask, so the activity finishes directly.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);

        ConstraintLayout constraintLayout = findViewById(R.id.constraintLayout);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        // Sizes the spacer view to the status bar's height so content starts below the status bar.
        // The set is cloned from the layout first, so every other constraint is kept as inflated.
        constraintSet.constrainHeight(R.id.v_fit_status_bar, ImmersionBar.getStatusBarHeight(this));
        constraintSet.applyTo(constraintLayout);
        constraintLayout.setConstraintSet(null);
        constraintLayout.requestLayout();

        appConfig = App.instance.getSettings();
        // Missing extras fall back to track id 1 and to zero for distance and both speeds. Title
        // and duration become null and show as empty text.
        int trackId = getIntent().getIntExtra("track_id", 1);
        String trackTitle = getIntent().getStringExtra("track_title");
        String trackDuration = getIntent().getStringExtra("track_duration");
        double trackDistance = getIntent().getDoubleExtra("track_distance", 0);
        float trackMaxSpeed = getIntent().getFloatExtra("track_max_speed", 0);
        float trackAvgSpeed = getIntent().getFloatExtra("track_avg_speed", 0);

        TextView tvTitle = findViewById(R.id.track_title);
        TextView tvDuration = findViewById(R.id.tv_duration);
        TextView tvDistance = findViewById(R.id.tv_distance);
        TextView tvMaxSpeed = findViewById(R.id.tv_max_speed);
        TextView tvAveSpeed = findViewById(R.id.tv_avg_speed);

        tvTitle.setText(trackTitle);
        tvDuration.setText(trackDuration);
        // Value and unit label are joined by a space, so a distance of 12.5 shows as 12.5, a
        // space, then the distance label. The number is printed as Java formats the double,
        // without rounding.
        tvDistance.setText(trackDistance + " " + appConfig.distanceUnitLabel);
        tvMaxSpeed.setText(trackMaxSpeed + " " + appConfig.speedUnitLabel);
        tvAveSpeed.setText(trackAvgSpeed + " " + appConfig.speedUnitLabel);

        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        IconUtils.setIcon(this, backButton, true, R.drawable.ic_left_arrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a click that ClickUtils reports as a repeat for this view id, so quick
                // repeated taps do not run finishWithAd again.
                if (ClickUtils.isRepeatedClick(v.getId())) {
                    return;
                }
                finishWithAd();
            }
        });

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // mapType 0, 1 and 2 choose the Google, Amap and Huawei route fragments. Each gets the
        // track id under track_id in its arguments and is added to map_container. Any other value
        // adds nothing and leaves routeFragment null.
        switch (App.instance.getAppData().mapType) {
            case 0: {
                GoogleRouteFragment fragment = new GoogleRouteFragment();
                Bundle args = new Bundle();
                args.putInt("track_id", trackId);
                fragment.setArguments(args);
                routeFragment = fragment;
                ft.add(R.id.map_container, fragment);
                break;
            }
            case 1: {
                AmapRouteFragment fragment = new AmapRouteFragment();
                Bundle args = new Bundle();
                args.putInt("track_id", trackId);
                fragment.setArguments(args);
                fragment.setArguments(args);
                routeFragment = fragment;
                ft.add(R.id.map_container, fragment);
                break;
            }
            case 2: {
                HuaweiRouteFragment fragment = new HuaweiRouteFragment();
                Bundle args = new Bundle();
                args.putInt("track_id", trackId);
                fragment.setArguments(args);
                routeFragment = fragment;
                ft.add(R.id.map_container, fragment);
                break;
            }
        }
        // The commit runs asynchronously, so the fragment may not be attached yet when onCreate
        // returns. routeFragment already holds the reference, though.
        ft.commit();

        // Pro users and a disabled AdSwitch skip all ad loading, and both ready flags then stay
        // false. Returning here skips nothing else because ad setup is the last step of onCreate.
        if (!appConfig.isPro) {
            if (!AdSwitch.enabled)
                return;
            if (appConfig.adPlatform == 0) {
                // Loads an InterstitialAd and keeps it in interstitialAd once loaded. A failed
                // load is only logged.
                InterstitialAd.load(this,
                        "YOUR_ADMOB_INTERSTITIAL_UNIT_ID",
                        new AdRequest.Builder().build(),
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError error) {
                                Log.i(TAG, "interstitialAdmob onAdFailedToLoad");
                            }

                            @Override
                            public void onAdLoaded(InterstitialAd ad) {
                                interstitialAd = ad;
                                Log.i(TAG, "interstitialAdmob onAdLoaded");
                            }
                        });
            } else {
                // Two ads are requested at once. The express interstitial sized to the full screen
                // in dp and the vertical full-screen video. finishWithAd uses whichever is
                // ready.
                ttAdNative = TTAdSdk.getAdManager().createAdNative(this);

                // size[0] and size[1] are converted with pxToDp and passed as the accepted express
                // view width and height.
                int[] size = ScreenUtils.getScreenSize(this);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId("YOUR_CSJ_INTERSTITIAL_CODE_ID")
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(ScreenUtils.pxToDp(this, size[0]), ScreenUtils.pxToDp(this, size[1]))
                        .setImageAcceptedSize(640, 320)
                        .build();
                ttAdNative.loadInteractionExpressAd(adSlot,
                        new TTAdNative.NativeExpressAdListener() {
                            // An error is ignored, which leaves expressAd null and
                            // expressAdRendered false.
                            @Override
                            public void onError(int code, String message) {
                            }

                            @Override
                            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                                // A null or empty result leaves expressAd null. Only the first ad
                                // is used, matching setAdCount(1).
                                if (ads == null || ads.size() == 0) {
                                    return;
                                }
                                expressAd = ads.get(0);
                                // The listener is set before render, so its render callbacks are
                                // in place when rendering starts.
                                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                                    @Override
                                    public void onAdDismiss() {
                                        // Dismissing the shown interstitial ends the activity,
                                        // which completes the exit begun in finishWithAd.
                                        finish();
                                    }

                                    @Override
                                    public void onAdClicked(View view, int type) {

                                    }

                                    @Override
                                    public void onAdShow(View view, int type) {

                                    }

                                    @Override
                                    public void onRenderFail(View view, String msg, int code) {

                                    }

                                    @Override
                                    public void onRenderSuccess(View view, float width, float height) {
                                        // Marks the ad as showable. A render failure leaves the
                                        // flag false, and finishWithAd then falls through to
                                        // finish.
                                        expressAdRendered = true;
                                    }
                                });
                                expressAd.render();
                            }
                        });

                // The video slot asks for portrait orientation and passes the raw screen size from
                // getScreenSize as the image size, not the pxToDp values used for the express
                // slot.
                AdSlot adSlotVideo = new AdSlot.Builder()
                        .setCodeId("YOUR_CSJ_FULLSCREEN_VIDEO_CODE_ID")
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(size[0], size[1])
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build();

                ttAdNative.loadFullScreenVideoAd(adSlotVideo, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // A load failure is only logged, so fullScreenVideoCached stays false.
                        Log.i(TAG, ":onError: code=" + code + " message=" + message);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd videoAd) {

                        // The ad is stored when loaded, but finishWithAd shows it only after
                        // fullScreenVideoCached turns true.
                        RouteActivity.this.fullScreenVideoAd = videoAd;

                        videoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                            @Override
                            public void onAdShow() {
                            }

                            @Override
                            public void onAdVideoBarClick() {
                            }

                            @Override
                            public void onAdClose() {
                                // Closing the video finishes the activity, just as dismissing the
                                // express ad does.
                                finish();
                            }

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onSkippedVideo() {
                            }
                        });
                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                    }

                    // Only this no-argument overload sets the ready flag; the overload above that
                    // takes the ad does nothing.
                    @Override
                    public void onFullScreenVideoCached() {
                        Log.i(TAG, ": onFullScreenVideoCached");
                        fullScreenVideoCached = true;
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops the InterstitialAd reference and releases the express ad before the superclass
        // teardown.
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        if (expressAd != null) {
            expressAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed on key-up and routed through finishWithAd, so super.onKeyUp never runs
        // its default handling for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAd();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
