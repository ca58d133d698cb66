/*
 * Single-route tab item with vehicle type "3". It supplies its tag, the default tab background and
 * a yellow-tip filter, and keeps the parent's layout. It turns label updates into a no-op, so no
 * label views are built for this tab.
 */
package com.baidu.navisdk.routetab.view.item.single;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.routetab.data.RouteTabData;
import com.baidu.navisdk.yellowtipdata.model.YellowTipModel;

public class MotorSingleRouteTabItem extends SingleRouteTabItem{

    @SuppressWarnings("unused")
    public MotorSingleRouteTabItem(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public MotorSingleRouteTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public MotorSingleRouteTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty, so whatever the tab data holds in labels is never turned into views here.
     */
    @Override
    public void updateLabelViews(RouteTabData.TabInfo tabInfo) {

    }

    @Override
    public String getTAG() {
        return "MotorSingleRouteTabItem";
    }

    @Override
    public int getTabBackgroundDrawable() {
        return R.drawable.nsdk_drawable_tab_bg_default;
    }

    @Override
    public boolean isYellowTipSupported(YellowTipModel.TipInfo tipInfo, Boolean isCurSelectRequired) {
        return YellowTipModel.TipFilter.hasFlag(tipInfo.getFilterFlags(), 32);
    }

    @Override
    public String getStaticVehicleType() {
        return "3";
    }
}
