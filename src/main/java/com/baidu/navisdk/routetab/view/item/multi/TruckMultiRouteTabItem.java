/*
 * Multi-route tab item for trucks. It picks its layout, the default tab background, vehicle type
 * "4" and its tag, and narrows how the time text background is swapped and which yellow tips are
 * shown. All other behavior comes from MultiRouteTabItem.
 */
package com.baidu.navisdk.routetab.view.item.multi;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.yellowtipdata.model.YellowTipModel;

/**
 * 货车Tab——多路线
 */

public class TruckMultiRouteTabItem extends MultiRouteTabItem {

    public TruckMultiRouteTabItem(Context context) {
        super(context);
    }

    public TruckMultiRouteTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TruckMultiRouteTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nsdk_layout_truck_multi_route_tabs_item;
    }

    @Override
    public String getStaticVehicleType() {
        return "4";
    }

    @Override
    public String getTAG() {
        return "TruckRouteTabItem";
    }

    @Override
    public int getTabBackgroundDrawable() {
        return R.drawable.nsdk_drawable_tab_bg_default;
    }

    @Override
    public void onTabOffsetChanged(boolean isPressed, int newPos, float newOffset) {
        if (newOffset > 0 && timeTextView.getBackground() != null) {
            if (isPressed) {
                timeTextView.setBackgroundResource(getTextBackgroundDrawable());
            } else {
                timeTextView.setBackgroundResource(R.drawable.nsdk_drawable_time_text_normal);
            }
        }
        super.onTabOffsetChanged(isPressed, newPos, newOffset);
    }

    @Override
    public boolean isYellowTipSupported(YellowTipModel.TipInfo tipInfo, Boolean isCurSelectRequired) {
        return YellowTipModel.TipFilter.hasFlag(tipInfo.getFilterFlags(), 16);
    }

}
