/*
 * Draws a voice button as a single ImageView whose picture depends on whether the voice assistant
 * is awake and whether the day or night style is active. Image URLs come from TtsResourceManager
 * under resource keys; in night mode a "_dark" key is tried first and the plain key is the
 * fallback. The animated path loads a GIF URL with a cloud-config count. That count is forced to 0
 * more than 15 seconds after the first animated refresh, which yields a still bitmap. When
 * animation is disabled, or no GIF URL exists, a PNG URL is loaded instead, with bundled drawables
 * as error images.
 */
package com.baidu.navisdk.pronavi.jmode.asr.view;

import logging.LogFormatter;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.navisdk.adapter.impl.LogHelper;
import com.baidu.navisdk.comapi.tts.TtsResourceManager;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.imageloader.ImageLoader;
import com.baidu.navisdk.imageloader.target.ImageLoaderGifTarget;
import com.baidu.navisdk.module.cloudconfig.CloudConfig;
import com.baidu.navisdk.pronavi.data.model.RGVoiceDataModel;
import com.baidu.navisdk.pronavi.jmode.asr.api.VoiceButton;
import com.baidu.navisdk.ui.util.UiUtils;
import com.baidu.navisdk.util.common.LogModule;

public final class RGJVoiceYeYouYouBtn extends RelativeLayout implements VoiceButton {

    private ImageView iconView;
    private boolean dayMode = true;
    private boolean wakeup = true;
    private boolean animationDisabled;
    /**
     * Holds SystemClock.elapsedRealtime() from the first animated refresh and stays 0 until then.
     * The checks use > 1 and < 1, so 0 means no time has been recorded.
     */
    private long lastWakeupTime;

    public RGJVoiceYeYouYouBtn(Context context) {
        super(context);
        initView();
    }

    public RGJVoiceYeYouYouBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RGJVoiceYeYouYouBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        UiUtils.inflate(getContext(), R.layout.bnav_voice_btn_yeyouyou, this);
        iconView = (ImageView) findViewById(R.id.icon);
        dayMode = UiUtils.isDayStyle();
    }

    /**
     * Returns true once more than 15000 ms have passed since the recorded start. For example, a
     * start at 50000 and a current time of 65001 give 15001.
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
        // Reloads only when the day/night mode really changes.
        if (this.dayMode != dayMode) {
            this.dayMode = dayMode;
            refreshView(wakeup, animationDisabled, dayMode);
        }
    }

    @Override
    public void updateState(boolean wakeup, RGVoiceDataModel.VoiceInfo voiceInfo) {
        // xd_anim_count defaults to 5. A value below 1 disables animation for good, because the OR
        // never clears the flag.
        int animCount = CloudConfig.getInstance().getInt("xd_anim_count", 5);
        this.wakeup = wakeup;
        this.animationDisabled = animationDisabled || animCount < 1;
        refreshView(wakeup, animationDisabled, dayMode);
    }

    @Override
    public void disableAnimation() {
        // Only sets the flag; the picture changes at the next refreshView.
        animationDisabled = true;
    }

    private void refreshView(boolean wakeup, boolean animationDisabled, boolean dayMode) {
        LogModule logModule = LogModule.PRO_NAV;
        if (logModule.isEnabled()) {
            logModule.logWithTag("RGJVoiceYeYouYouBtn", LogHelper.concat("refreshView: ", wakeup, ", ", animationDisabled));
        }
        if (animationDisabled) {
            loadPng(wakeup, dayMode);
        } else {
            // A count of 0 after the timeout makes loadGif load a still bitmap instead of an
            // animated GIF.
            int animCount = isAnimationTimeout() ? 0 : CloudConfig.getInstance().getInt("xd_anim_count", 5);
            loadGif(wakeup, dayMode, animCount);
            // Records only the first animated refresh, so the 15-second window is not restarted.
            if (lastWakeupTime < 1) {
                lastWakeupTime = SystemClock.elapsedRealtime();
            }
        }
    }

    /**
     * Loads the PNG for the given wake state. In night mode it tries png_wakeup_dark or
     * png_unwakeup_dark first, then the plain key. Unlike loadGif, it passes the URL to
     * ImageLoader without an emptiness check and sets the bundled drawable as the error image.
     */
    private void loadPng(boolean wakeup, boolean dayMode) {
        String url;
        if (wakeup) {
            if (!dayMode) {
                url = TtsResourceManager.Companion.getInstance().getResourceUrl("png_wakeup_dark");
            } else {
                url = null;
            }
            if (TextUtils.isEmpty(url)) {
                url = TtsResourceManager.Companion.getInstance().getResourceUrl("png_wakeup");
            }
            LogModule logModule = LogModule.PRO_NAV;
            if (logModule.isEnabled()) {
                LogFormatter.logString("loadPng true:", url, logModule, "RGJVoiceYeYouYouBtn");
            }
            ImageLoader.with(getContext())
                    .load(url)
                    .error(R.drawable.bnav_ic_j_xd_wakeup)
                    .into(iconView);
        } else {
            // This branch mirrors the wakeup branch using the unwakeup keys and drawable.
            if (!dayMode) {
                url = TtsResourceManager.Companion.getInstance().getResourceUrl("png_unwakeup_dark");
            } else {
                url = null;
            }
            if (TextUtils.isEmpty(url)) {
                url = TtsResourceManager.Companion.getInstance().getResourceUrl("png_unwakeup");
            }
            LogModule logModule = LogModule.PRO_NAV;
            if (logModule.isEnabled()) {
                LogFormatter.logString("loadPng false:", url, logModule, "RGJVoiceYeYouYouBtn");
            }
            ImageLoader.with(getContext())
                    .load(url)
                    .error(R.drawable.bnav_ic_j_xd_unwakeup)
                    .into(iconView);
        }
    }

    /**
     * Resolves the GIF URL the same way as loadPng but with gif_* keys. A positive count goes to
     * ImageLoaderGifTarget, and 0 loads the URL as a still bitmap.
     */
    private void loadGif(boolean wakeup, boolean dayMode, int animCount) {
        String url;
        if (wakeup) {
            if (!dayMode) {
                url = TtsResourceManager.Companion.getInstance().getResourceUrl("gif_wakeup_dark");
            } else {
                url = null;
            }
            if (TextUtils.isEmpty(url)) {
                url = TtsResourceManager.Companion.getInstance().getResourceUrl("gif_wakeup");
            }
            LogModule logModule = LogModule.PRO_NAV;
            if (logModule.isEnabled()) {
                LogFormatter.logString("loadGif true:", url, logModule, "RGJVoiceYeYouYouBtn");
            }
            if (!TextUtils.isEmpty(url)) {
                if (animCount > 0) {
                    ImageLoader.with(getContext())
                            .load(url)
                            .error(R.drawable.bnav_ic_j_xd_wakeup)
                            .into(new ImageLoaderGifTarget(iconView, animCount));
                } else {
                    ImageLoader.with(getContext())
                            .load(url)
                            .asBitmap()
                            .error(R.drawable.bnav_ic_j_xd_wakeup)
                            .into(iconView);
                }
            } else {
                // With no GIF URL for the wakeup state, it falls back to loadPng, which tries the
                // png_* keys.
                loadPng(true, dayMode);
            }
        } else {
            // This branch mirrors the wakeup branch using gif_unwakeup keys and the unwakeup
            // drawable.
            if (!dayMode) {
                url = TtsResourceManager.Companion.getInstance().getResourceUrl("gif_unwakeup_dark");
            } else {
                url = null;
            }
            if (TextUtils.isEmpty(url)) {
                url = TtsResourceManager.Companion.getInstance().getResourceUrl("gif_unwakeup");
            }
            LogModule logModule = LogModule.PRO_NAV;
            if (logModule.isEnabled()) {
                LogFormatter.logString("loadGif false:", url, logModule, "RGJVoiceYeYouYouBtn");
            }
            if (!TextUtils.isEmpty(url)) {
                if (animCount > 0) {
                    ImageLoader.with(getContext())
                            .load(url)
                            .error(R.drawable.bnav_ic_j_xd_unwakeup)
                            .into(new ImageLoaderGifTarget(iconView, animCount));
                } else {
                    ImageLoader.with(getContext())
                            .load(url)
                            .asBitmap()
                            .error(R.drawable.bnav_ic_j_xd_unwakeup)
                            .into(iconView);
                }
            } else {
                // With no unwakeup GIF URL, it falls back to the PNG keys for the same state.
                loadPng(false, dayMode);
            }
        }
    }
}
