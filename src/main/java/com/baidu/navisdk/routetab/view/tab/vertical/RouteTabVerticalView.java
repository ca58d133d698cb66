/*
 * Abstract base for the vertical route tab views: subclasses give a layout and a tag, and this
 * class draws the selection across at most three route tabs. setCurRouteIndex stores the index and
 * checks the route count. It then either refreshes each multi-tab item and the two divider lines
 * or marks the single tab selected. setDivideLineVisible reads the stored index to pick which
 * lines to hide.
 */
package com.baidu.navisdk.routetab.view.tab.vertical;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.routetab.view.item.RouteTabItem;
import com.baidu.navisdk.routetab.view.tab.RouteTabView;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.LogModule;

import logformat.LogFormat;

public abstract class RouteTabVerticalView extends RouteTabView {

    /**
     * Set while the base class is being constructed, before subclass fields are initialized, so
     * getTAG overrides must not depend on subclass instance state.
     */
    protected final String tag = getTAG();

    @Override
    public abstract String getTAG();

    private float selectOffset = 0;

    @Override
    public int getTabBackgroundDrawable() {
        return R.drawable.nsdk_drawable_tab_vertical_selected_bg;
    }

    @Override
    public void setCurRouteIndex(final int curRouteIndex) {
        LogModule routeResultLog = LogModule.ROUTE_RESULT;
        if (routeResultLog.isLoggable()) {
            routeResultLog.logError(tag, LogFormat.newBuilder(curRouteIndex, "setCurRouteIndex --> curRouteIndex = ", ", routeTabData = ").append(routeTabData).toString());
        }
        // Stored even when the route count check below fails, so the index is kept for later
        // redraws.
        this.selectedRouteIndex = curRouteIndex;
        final int routeCount = routeTabData != null ? routeTabData.getRouteCount() : -1;
        // Only 1 to 3 routes are drawn; missing data gives -1 and returns here.
        if (routeCount <= 0 || routeCount > 3) {
            if (LogUtil.LOGGABLE) {
                LogUtil.e(tag, "setCurRouteIndex --> routeCount错误!");
            }
            return;
        }
        if (multiTabsLayout != null && tabsContainer != null && tabItems != null && singleTabItem != null) {
            // Multi-tab mode is used for two or more routes, or for one route when extension tabs
            // are enabled.
            isMultiTab = routeCount > 1 || isExtTabEnabled();
            if (isMultiTab) {
                for (int i = 0; i < tabItems.length; i++) {
                    RouteTabItem tabItem = tabItems[i];
                    if (tabItem == null || routeTabData == null || routeTabData.getItemData(i) == null) {
                        continue;
                    }
                    // Items with no data at their index are skipped; each drawn item gets its
                    // selected flag, labels, bound data and extra info, in that order.
                    tabItem.onPageScrolled(i == curRouteIndex, curRouteIndex, selectOffset);
                    tabItem.refreshLabels(routeTabData.getItemData(i));
                    tabItem.bind(routeTabData.getItemData(i), displayMode);
                    tabItem.refreshExtraInfo(routeTabData.getItemData(i));
                }

                if (routeTabData != null) {
                    setDivideLineVisible(routeTabData.getRouteCount());
                }
            } else {
                singleTabItem.setSelected(true);
            }

        } else if (LogUtil.LOGGABLE) {
            LogUtil.e(tag, "setCurRouteIndex --> layout inflate错误!");
        }
    }

    @Override
    public void setDivideLineVisible(int routeCount) {
        if (firstDivideLine != null && secondDivideLine != null) {
            // Lines are drawn only for 3 routes: a selected index of 0 hides just the first line,
            // 2 just the second, and any other index both; other counts hide both.
            if (routeCount == 3) {
                if (selectedRouteIndex == 0) { //第一条被选中
                    firstDivideLine.setVisibility(GONE);
                    secondDivideLine.setVisibility(VISIBLE);
                } else if (selectedRouteIndex == 2) { //第三条被选中
                    firstDivideLine.setVisibility(VISIBLE);
                    secondDivideLine.setVisibility(GONE);
                } else { //第二条被选中
                    firstDivideLine.setVisibility(GONE);
                    secondDivideLine.setVisibility(GONE);
                }
            } else {
                firstDivideLine.setVisibility(GONE);
                secondDivideLine.setVisibility(GONE);
            }
        }
    }

    public RouteTabVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteTabVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
