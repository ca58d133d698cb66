/*
 * Vertical route tab item for the vehicle type "3". It uses the base label layout, the default tab
 * background and a tip filter that ignores traffic avoidance.
 */
package com.baidu.navisdk.routetab.view.item.vertical;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.routetab.data.RouteTabData;
import com.baidu.navisdk.yellowtipdata.model.YellowTipModel;

/**
 * 纵向排列路线tab的摩托车段展示item
 *
 */
public class MotorRouteTabVerticalItem extends SingleRouteTabVerticalItem {

    public MotorRouteTabVerticalItem(Context context) {
        super(context);
    }

    public MotorRouteTabVerticalItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotorRouteTabVerticalItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getStaticVehicleType() {
        return "3";
    }

    @Override
    public boolean isTipAllowed(YellowTipModel.TipInfo tipInfo, Boolean isAvoidTraffic) {
        // isAvoidTraffic is not read here, so every tip is matched against 32.
        return YellowTipModel.TipRules.matches(tipInfo.getTipType(), 32);
    }

    @Override
    public String getTAG() {
        return  "MotorRouteTabVerticalItem";
    }

    @Override
    public int getTabBackgroundDrawable() {
        return R.drawable.nsdk_drawable_tab_bg_default;
    }

    /**
     * The empty body replaces the inherited route-data handling, so it does not run for this item.
     */
    @Override
    public void onRouteDataChanged(RouteTabData.Item data) {
    }
}
