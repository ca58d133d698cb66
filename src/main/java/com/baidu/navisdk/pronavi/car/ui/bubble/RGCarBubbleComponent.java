/*
 * Shows one of two bubble popups in this component's container. showBubble leaves a visible bubble
 * alone if it is already of the requested type. Otherwise it dismisses the current bubble and
 * builds a BubblePopup over the container: the base class's default bubble for type 1, or a
 * locally built setting tip for type 2. When the setting tip appears, its listener sets the shown
 * flag and increments a persisted show counter kept by BNCommSettingManager.
 */
package com.baidu.navisdk.pronavi.car.ui.bubble;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.baidu.navisdk.adapter.impl.LogHelper;
import com.baidu.navisdk.comapi.setting.BNCommSettingManager;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.pronavi.ui.base.RGUiContext;
import com.baidu.navisdk.pronavi.ui.bubble.RGBubbleBaseComponent;
import com.baidu.navisdk.ui.bubble.Bubble;
import com.baidu.navisdk.ui.bubble.BubbleListener;
import com.baidu.navisdk.ui.bubble.BubblePopup;
import com.baidu.navisdk.ui.util.UiUtils;
import com.baidu.navisdk.util.common.LogModule;

public class RGCarBubbleComponent extends RGBubbleBaseComponent<RGUiContext> {
    /**
     * Set to true through setBubbleShown by the setting tip's show callback.
     */
    private boolean hasBubbleBeenShown;

    public RGCarBubbleComponent(RGUiContext mContext) {
        super(mContext);

    }

    /**
     * Builds the setting tip: localized tip text, a duration of 5000 and fixed placement values.
     * Its listener allows showing every time and does nothing on hide.
     */
    private Bubble createBubble() {

        Bubble settingBubble = new Bubble();
        settingBubble.setLocation(2);
        settingBubble.setGravity(0);
        settingBubble.setOffset(100);
        settingBubble.setText(UiUtils.getString(R.string.nsdk_rg_setting_bubble_tips));
        settingBubble.setDuration(5000);


        Bubble.ContentStyle contentStyle = settingBubble.new ContentStyle();
        contentStyle.setPointerLocation(0);

        settingBubble.setContentStyle(contentStyle);
        settingBubble.setListener(new BubbleListener() {
            @Override
            public void onBubbleHide(Bubble hiddenBubble) {

            }

            @Override
            public void onBubbleShow(Bubble shownBubble) {
                // Each show is counted by reading the stored value and writing it back plus one,
                // so a stored 2 becomes 3.
                setBubbleShown(RGCarBubbleComponent.this, true);
                int showTimes = BNCommSettingManager.getInstance().getRGSettingBubbleShowTimes();
                BNCommSettingManager.getInstance().putRGSettingBubbleShowTimes(showTimes + 1);
            }

            @Override
            public boolean canShow() {
                return true;
            }
        });

        return settingBubble;
    }


    @Override
    public void handleEvent(String s, String s1, Bundle bundle) {
        super.handleEvent(s, s1, bundle);


    }


    /**
     * Static setter that the anonymous listener uses to reach the outer instance's field; it
     * returns the value it just stored.
     */
    public static boolean setBubbleShown(RGCarBubbleComponent component, boolean hasBubbleBeenShown) {
        component.hasBubbleBeenShown = hasBubbleBeenShown;
        return hasBubbleBeenShown;
    }

    @Override
    public void showBubble(int bubbleType) {
        LogModule logModule = LogModule.PRO_NAV;
        if (logModule.isEnabled()) {
            LogHelper.logInt("showBubble: ", bubbleType, logModule, TAG);
        }
        // Returns early so a visible bubble of the same type is kept instead of being dismissed
        // and rebuilt.
        if (this.bubble != null && this.bubble.isShowingType(bubbleType)) {
            return;
        }

        // Any other bubble is dismissed before a new one is built.
        dismissBubble();
        // The container must be a FrameLayout here, or the cast throws ClassCastException.
        FrameLayout frameLayout = (FrameLayout) this.container;
        BubblePopup.Builder builder = new BubblePopup.Builder(uiContext.getContext(), frameLayout);
        // Type 1 uses the base component's bubble, type 2 the setting tip bubble.
        switch (bubbleType) {
            case 1: {
                builder.setBubble(createDefaultBubble());
                break;
            }
            case 2: {
                builder.setBubble(this.createBubble());
                break;
            }
            default: {
                // An unknown type nulls the builder, so no popup is built, although the previous
                // bubble was already dismissed above.
                builder = null;
                break;
            }
        }

        if (builder != null) {
            this.bubble = builder.build();
        }
    }
}
