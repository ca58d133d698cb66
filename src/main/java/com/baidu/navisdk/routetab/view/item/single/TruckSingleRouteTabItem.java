/*
 * Single-route tab item for trucks, sharing vehicle type "4" and yellow-tip flag bit 16 with the
 * multi-route truck tab. It supplies its own layout, the default tab background and its tag. It
 * skips label rendering by leaving updateLabelViews empty, and all other behavior comes from
 * SingleRouteTabItem.
 */
package com.baidu.navisdk.routetab.view.item.single;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.routetab.data.RouteTabData;
import com.baidu.navisdk.yellowtipdata.model.YellowTipModel;

/**
 * 货车Tab——单路线
 */
public class TruckSingleRouteTabItem extends SingleRouteTabItem {

    @SuppressWarnings("unused")
    public TruckSingleRouteTabItem(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public TruckSingleRouteTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public TruckSingleRouteTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nsdk_layout_truck_route_single_tab_item;
    }

    /**
     * Empty on purpose, so the tab data's labels never add views to this tab.
     */
    @Override
    public void updateLabelViews(RouteTabData.TabInfo tabInfo) {

    }

    @Override
    public String getTAG() {
        return "TruckSingleRouteTabItem";
    }

    @Override
    public boolean isYellowTipSupported(YellowTipModel.TipInfo tipInfo, Boolean isCurSelectRequired) {
        return YellowTipModel.TipFilter.hasFlag(tipInfo.getFilterFlags(), 16);
    }

    @Override
    public int getTabBackgroundDrawable() {
        return R.drawable.nsdk_drawable_tab_bg_default;
    }

    @Override
    public String getStaticVehicleType() {
        return "4";
    }
}
