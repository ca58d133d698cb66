/*
 * Draws a voice button as a single ImageView whose picture depends on whether the voice assistant
 * is awake and whether the day or night style is active. Pictures come from cloud-config URLs:
 * night mode tries a dark-variant key first and falls back to the day key. They load either as a
 * GIF with a configured count or as a still bitmap. If animation is disabled or no URL is
 * configured, a bundled drawable is used instead. updateState and setDayMode both go through
 * refreshView, which records the time of the first animated refresh. More than 15 seconds after
 * that time, refreshes load the URL as a still bitmap. Once the animation flag is set, nothing in
 * this class clears it.
 */
package com.baidu.navisdk.pronavi.jmode.asr.view;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.imageloader.ImageLoader;
import com.baidu.navisdk.imageloader.config.ImageDiskCacheStrategy;
import com.baidu.navisdk.imageloader.target.ImageLoaderGifTarget;
import com.baidu.navisdk.module.cloudconfig.CloudConfig;
import com.baidu.navisdk.pronavi.data.model.RGVoiceDataModel;
import com.baidu.navisdk.pronavi.jmode.asr.api.VoiceButton;
import com.baidu.navisdk.ui.util.UiUtils;
import com.baidu.navisdk.util.common.LogModule;

public final class RGJVoiceNormalBtn extends RelativeLayout implements VoiceButton {

    private ImageView iconView;
    private boolean dayMode = true;
    private boolean wakeup = true;
    private boolean animationDisabled;
    /**
     * Holds SystemClock.elapsedRealtime() from the first animated refresh and stays 0 until then.
     * The checks use > 1 and < 1, so 0 means no time has been recorded.
     */
    private long lastWakeupTime;

    public RGJVoiceNormalBtn(Context context) {
        super(context);
        initView();
    }

    public RGJVoiceNormalBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RGJVoiceNormalBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        UiUtils.inflate(getContext(), R.layout.bnav_voice_btn_normal, this);
        iconView = (ImageView) findViewById(R.id.icon);
        dayMode = UiUtils.isDayStyle();
    }

    /**
     * Returns true only when a start time exists and more than 15000 ms have passed. For example,
     * a start at 100000 and a current time of 116000 give a difference of 16000, which exceeds
     * 15000.
     */
    private boolean isAnimationTimeout() {
        return lastWakeupTime > 1 && SystemClock.elapsedRealtime() - lastWakeupTime > 15 * 1000;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setDayMode(boolean dayMode) {
        // Redraws only on a real day/night change, so repeated calls with the same mode do not
        // reload the image.
        if (this.dayMode != dayMode) {
            this.dayMode = dayMode;
            refreshView(wakeup, animationDisabled, dayMode);
        }
    }

    @Override
    public void updateState(boolean wakeup, RGVoiceDataModel.VoiceInfo voiceInfo) {
        // xd_anim_count defaults to 5. A configured value below 1, such as 0, sets the disabled
        // flag, and the OR keeps that flag set on every later call.
        int animCount = CloudConfig.getInstance().getInt("xd_anim_count", 5);
        this.wakeup = wakeup;
        this.animationDisabled = animationDisabled || animCount < 1;
        refreshView(wakeup, animationDisabled, dayMode);
    }

    @Override
    public void disableAnimation() {
        // Only sets the flag; the picture changes at the next refreshView.
        animationDisabled = true;
        LogModule logModule = LogModule.ASR;
        if (logModule.isEnabled()) {
            logModule.log("disableAnimation");
        }
    }

    /**
     * Returns the night URL when one is configured, otherwise xd_wakeup_url. The result is null
     * when neither key is set.
     */
    private String getWakeupUrl(boolean dayMode) {
        String url = null;
        if (!dayMode) {
            url = CloudConfig.getInstance().getString("xd_wakeup_dark_url", null);
        }
        if (TextUtils.isEmpty(url)) {
            url = CloudConfig.getInstance().getString("xd_wakeup_url", null);
        }
        return url;
    }

    private String getUnwakeupUrl(boolean dayMode) {
        String url = null;
        if (!dayMode) {
            url = CloudConfig.getInstance().getString("xd_unwakeup_dark_url", null);
        }
        if (TextUtils.isEmpty(url)) {
            url = CloudConfig.getInstance().getString("xd_unwakeup_url", null);
        }
        return url;
    }

    private void refreshView(boolean wakeup, boolean animationDisabled, boolean dayMode) {
        LogModule logModule = LogModule.ASR;
        if (logModule.isEnabled()) {
            logModule.log("refreshView " + wakeup + " " + animationDisabled + " " + dayMode);
        }
        if (animationDisabled) {
            showStaticImage(wakeup, dayMode);
        } else {
            // After the timeout the count is forced to 0, so showAnimation loads the URL as a
            // still bitmap instead of a GIF.
            int animCount = isAnimationTimeout() ? 0 : CloudConfig.getInstance().getInt("xd_anim_count", 5);
            showAnimation(wakeup, dayMode, animCount);
            // Only the first animated refresh records the time, so later wakeups do not restart
            // the 15-second window.
            if (lastWakeupTime < 1) {
                lastWakeupTime = SystemClock.elapsedRealtime();
            }
        }
    }

    /**
     * Picks the drawable from the wake state alone; dayMode is not read.
     */
    private void showStaticImage(boolean wakeup, boolean dayMode) {
        if (wakeup) {
            if (iconView != null) {
                iconView.setImageResource(R.drawable.bnav_ic_j_xd_wakeup);
            }
        } else {
            if (iconView != null) {
                iconView.setImageResource(R.drawable.bnav_ic_j_xd_unwakeup);
            }
        }
    }

    private void showAnimation(boolean wakeup, boolean dayMode, int animCount) {
        if (wakeup) {
            String url = getWakeupUrl(dayMode);
            if (!TextUtils.isEmpty(url)) {
                // A positive count goes to ImageLoaderGifTarget. The bundled wakeup drawable
                // serves as placeholder and error image, and the source is disk-cached.
                if (animCount > 0) {
                    ImageLoader.with(getContext())
                            .load(url)
                            .placeHolder(R.drawable.bnav_ic_j_xd_wakeup)
                            .diskCacheStrategy(ImageDiskCacheStrategy.SOURCE)
                            .error(R.drawable.bnav_ic_j_xd_wakeup)
                            .into(new ImageLoaderGifTarget(iconView, animCount));
                } else {
                    // A count of 0 (after the timeout) loads the same URL as a still bitmap.
                    ImageLoader.with(getContext())
                            .load(url)
                            .asBitmap()
                            .placeHolder(R.drawable.bnav_ic_j_xd_wakeup)
                            .diskCacheStrategy(ImageDiskCacheStrategy.SOURCE)
                            .error(R.drawable.bnav_ic_j_xd_wakeup)
                            .into(iconView);
                }
            } else {
                // With no URL configured, the bundled wakeup drawable is shown.
                showStaticImage(true, dayMode);
            }
        } else {
            // This branch mirrors the wakeup branch using the unwakeup URL keys and drawable.
            String url = getUnwakeupUrl(dayMode);
            if (!TextUtils.isEmpty(url)) {
                if (animCount > 0) {
                    ImageLoader.with(getContext())
                            .load(url)
                            .diskCacheStrategy(ImageDiskCacheStrategy.SOURCE)
                            .placeHolder(R.drawable.bnav_ic_j_xd_unwakeup)
                            .error(R.drawable.bnav_ic_j_xd_unwakeup)
                            .into(new ImageLoaderGifTarget(iconView, animCount));
                } else {
                    ImageLoader.with(getContext())
                            .load(url)
                            .asBitmap()
                            .diskCacheStrategy(ImageDiskCacheStrategy.SOURCE)
                            .placeHolder(R.drawable.bnav_ic_j_xd_unwakeup)
                            .error(R.drawable.bnav_ic_j_xd_unwakeup)
                            .into(iconView);
                }
            } else {
                showStaticImage(false, dayMode);
            }
        }
    }
}
