/*
 * Vertical route tab view with its own layout that keeps the base selection behavior and logs the
 * selected index after each selection.
 */
package com.baidu.navisdk.routetab.view.tab.vertical;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.navisdk.adapter.impl.LogHelper;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.util.common.LogUtil;

public class NewEngCarRouteTabVerticalView extends RouteTabVerticalView {

    @Override
    public int layoutId() {
        return R.layout.nsdk_layout_neweng_car_route_tab_vertical_view;
    }

    @Override
    public String getTAG() {
        return "NewEngCarRouteTabVerticalView";
    }

    @Override
    public void setCurRouteIndex(final int curRouteIndex) {
        super.setCurRouteIndex(curRouteIndex);
        // Runs after the base update, which may return early on a bad route count; the log call
        // still happens.
        updateSelectLine(curRouteIndex);
    }

    /**
     * Only writes the index to the log when logging is enabled; it changes no view.
     */
    private void updateSelectLine(final int curRouteIndex) {
        if (LogUtil.LOGGABLE) {
            LogHelper.logValue(curRouteIndex, "updateMultiItemSelectLine --> curRouteIndex = ", tag);
        }
    }

    public NewEngCarRouteTabVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewEngCarRouteTabVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
