/*
 * Vertical route tab item for the vehicle type "4". It has its own layout, the default tab
 * background and a tip filter that ignores traffic avoidance. The inherited route-data handling is
 * replaced with an empty override, so it does not run for this item.
 */
package com.baidu.navisdk.routetab.view.item.vertical;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.routetab.data.RouteTabData;
import com.baidu.navisdk.yellowtipdata.model.YellowTipModel;

/**
 * 纵向排列路线tab的货车段展示item
 *
 */
public class TruckRouteTabVerticalItem extends SingleRouteTabVerticalItem {

    public TruckRouteTabVerticalItem(Context context) {
        super(context);
    }

    public TruckRouteTabVerticalItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TruckRouteTabVerticalItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getTAG() {
        return "TruckRouteTabVerticalItem";
    }

    @Override
    public String getStaticVehicleType() {
        return "4";
    }

    @Override
    public boolean isTipAllowed(YellowTipModel.TipInfo tipInfo, Boolean isAvoidTraffic) {
        // isAvoidTraffic is not read here, so every tip is matched against 16 whatever the traffic
        // setting.
        return YellowTipModel.TipRules.matches(tipInfo.getTipType(), 16);
    }


    @Override
    public int getTabBackgroundDrawable() {
        // The same resource is used whether selected or not, because setSelected in the base class
        // only applies it on selection and clears the background otherwise.
        return R.drawable.nsdk_drawable_tab_bg_default;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.nsdk_layout_truck_route_tab_vertical_item;
    }

    @Override
    public void onRouteDataChanged(RouteTabData.Item data) {
    }
}
