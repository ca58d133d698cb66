/*
 * Builds the track list screen: on creation it shows a spinner dialog that the user cannot cancel,
 * then starts a background thread that either restores tracks or loads track info, passing the
 * activity and dialog through a ProgressDialogCallback. A stored flag chooses between restoring
 * and loading. For non-pro users with ads switched on, it puts either an AdMob banner or a Pangle
 * express banner into the ad container, chosen by appConfig.adPlatform. onDestroy releases
 * whichever ad was created, then clears and drops the settings' track cache. onResume takes the
 * adapter out of selection mode and refreshes it when an adapter has been set.
 */
package luo.gpstracker;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import core.ads.AdSwitch;
import core.app.AppSettings;
import core.track.TrackInfoAdapter;
import core.track.TrackInfoLoader;
import core.track.TrackRestoreTask;
import core.util.ClickUtils;
import core.util.IconUtils;
import core.util.ScreenUtils;
import core.util.TrackInfoLoadTask;

import java.util.List;

import luo.app.App;
import luo.gpstracker.fragment.TrackInfoPinnedListFragment;
import luo.gpstracker.ui.BaseStatusBarLightActivity;

public class TrackInfoListActivity extends BaseStatusBarLightActivity {

    public ImageView backButton;
    public TrackInfoPinnedListFragment trackInfoListFragment;
    public TrackInfoAdapter adapter;
    public AppSettings appConfig;
    public static final String TAG = TrackInfoListActivity.class.getSimpleName();
    public AdView adView;
    public TTAdNative adNative;
    public TTNativeExpressAd expressAd;
    public View expressAdView;
    public LinearLayout adContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_info_list);
        appConfig = App.instance.getSettings();

        backButton = (ImageView)findViewById(R.id.iv_back);
        IconUtils.setIcon(this,backButton,true, R.drawable.ic_left_arrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Returns early when ClickUtils reports a repeated click on this view id, so a
                // quick double tap does not call finish twice.
                if (ClickUtils.isRepeatedClick(v.getId())) return;
                finish();
            }
        });
        trackInfoListFragment = (TrackInfoPinnedListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_track_info_list);

        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(getString(R.string.loading));
        // setCancelable(false) keeps back presses from dismissing the dialog; it is handed to the
        // background task through the ProgressDialogCallback below.
        dialog.setCancelable(false);
        dialog.show();

        TrackInfoLoader pagedListAsyncLoader = new TrackInfoLoader();
        // The callback is assigned before any thread starts, so whichever task runs finds it
        // already set.
        pagedListAsyncLoader.callback = new ProgressDialogCallback(this, dialog);
        // A missing key reads as true, so the restore path runs whenever this flag has never been
        // stored; this method only reads the flag.
        boolean isFirstBoot = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_first_start_for_restore",true);
        if (isFirstBoot){
            new Thread(new TrackRestoreTask(pagedListAsyncLoader, this)).start();
        } else {
            // The callback was assigned just above, so the null check passes here, and the cast to
            // ProgressDialogCallback matches the object created there.
            TrackInfoLoader.Callback callback = pagedListAsyncLoader.callback;
            if (callback != null) {
                new Thread(new TrackInfoLoadTask((ProgressDialogCallback) callback)).start();
            }
        }
        // Pro users, and any user while AdSwitch.enabled is false, get no ad; the early return
        // only skips ad setup because ad setup is the last step of onCreate.
        if (!appConfig.isPro){
            if (!AdSwitch.enabled){
                return;
            }
            adContainer = (LinearLayout)findViewById(R.id.ad_container);
            // adPlatform 0 selects an AdMob banner; any other value selects a Pangle express
            // banner.
            if(appConfig.adPlatform == 0){
                adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
                AdRequest request = new AdRequest.Builder().build();
                adView.loadAd(request);
                adContainer.addView(adView);
            }else {
                adNative = TTAdSdk.getAdManager().createAdNative(this);
                int[] deviceSizes = ScreenUtils.getScreenSize(this);
                // The width is the shorter screen side and the height the longer one, so the
                // requested size does not depend on orientation; for example, a 2340x1080 px
                // screen asks for 1080 px by 234 px (10% of the height), converted to dp.
                int width = Math.min(deviceSizes[0],deviceSizes[1]);
                int height = Math.max(deviceSizes[0],deviceSizes[1]);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId("YOUR_PANGLE_CODE_ID") //广告位id
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(ScreenUtils.pxToDp(this, width), ScreenUtils.pxToDp(this, (int) (height * 0.1))) //期望模版广告view的size,单位dp
                        .setImageAcceptedSize(640, 320)
                        .build();

                adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        System.out.println("load error : " + code + ", " + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        System.out.println("onNativeExpressAdLoad");
                        // When the SDK returns no ads nothing is shown; otherwise only the first
                        // ad in the list is used.
                        if (ads == null || ads.size() == 0){
                            return;
                        }
                        expressAd = ads.get(0);
                        // 30 * 1000 gives 30000 ms, a 30 second slide interval.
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
                                // Clearing the container first means a second render replaces the
                                // banner instead of stacking a second one.
                                adContainer.removeAllViews();
                                adContainer.addView(expressAdView);
                            }
                        });
                        // The ad reaches the container only after rendering succeeds, through
                        // onRenderSuccess above.
                        expressAd.render();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either ad may be null, since at most one of the two platforms is set up and pro users
        // get neither.
        if (adView != null){
            adView.destroy();
        }
        if (expressAd != null){
            expressAd.destroy();
        }
        // After this, appConfig.trackCache is null for any later reader.
        appConfig.trackCache.clear();
        appConfig.trackCache = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is not assigned in this class, so the refresh runs only when another part of the
        // code has set it.
        if (adapter != null) {
            adapter.setSelectionMode(false);
            adapter.notifyDataSetChanged();
        }

    }

}
