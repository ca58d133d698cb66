/*
 * Vertical route tab view with its own layout and a truck bottom bar. initView sets the bar up,
 * setCurRouteIndex runs the base selection and then logs the index, and the two public setters
 * forward to the bar.
 */
package com.baidu.navisdk.routetab.view.tab.vertical;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.navisdk.adapter.impl.LogHelper;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.routetab.view.bar.AbsRRBottomBar;
import com.baidu.navisdk.routetab.view.bar.TruckRRBottomBar;
import com.baidu.navisdk.util.common.LogUtil;

public class TruckRouteTabVerticalView extends RouteTabVerticalView {

    private TruckRRBottomBar bottomBar;

    @Override
    public int layoutId() {
        return R.layout.nsdk_layout_truck_route_tab_vertical_view;
    }

    @Override
    public void initView() {
        super.initView();
        // The layout must provide bottom_bar as a TruckRRBottomBar, since initTruckBar is called
        // without a null check.
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.initTruckBar();
    }

    @Override
    public String getTAG() {
        return "TruckRouteTabVerticalView";
    }

    @Override
    public void setCurRouteIndex(final int curRouteIndex) {
        super.setCurRouteIndex(curRouteIndex);
        updateSelectLine(curRouteIndex);
    }

    public void setBarBtnClickListener(final AbsRRBottomBar.BtnClickListener btnClickListener) {
        // bottomBar is null until initView runs, so calls made earlier do nothing.
        if (bottomBar != null) {
            bottomBar.setBtnClickListener(btnClickListener);
        }
    }

    public void setStartChallengeModeBtnContainerVisibility(final int visibility) {
        if (bottomBar != null) {
            // Forwards the value to the bar unchanged; like the listener setter, it does nothing
            // before initView.
            bottomBar.setStartChallengeModeBtnContainerVisibility(visibility);
        }
    }

    private void updateSelectLine(final int curRouteIndex) {
        if (LogUtil.LOGGABLE) {
            LogHelper.logValue(curRouteIndex, "updateMultiItemSelectLine --> curRouteIndex = ", tag);
        }
    }

    public TruckRouteTabVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TruckRouteTabVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
