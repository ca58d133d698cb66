/*
 * Shows route tabs in a vertical layout and adds a row of extension tab items beside the main
 * route tabs drawn by the base class. setCurRouteIndex selects a main route and, when extension
 * tabs are enabled, draws every extension item unselected. setExtCurRouteIndex does the reverse:
 * it selects one extension item, draws the main items unselected and sets the main divider lines
 * for the extension page. Both paths read selectedRouteIndex, which is shared with the base class,
 * to draw items and dividers.
 */
package com.baidu.navisdk.routetab.view.tab.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.navisdk.adapter.impl.LogHelper;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.routetab.data.RouteTabItemData;
import com.baidu.navisdk.routetab.view.MultiTabHorizontalScrollView;
import com.baidu.navisdk.routetab.view.item.RouteTabItem;
import com.baidu.navisdk.routetab.view.item.vertical.CarRouteExtTabVerticalItem;
import com.baidu.navisdk.util.common.LogUtil;

import java.util.ArrayList;

public class CarRouteTabVerticalView extends RouteTabVerticalView {

    /**
     * isExtTabEnabled compares against 4, so extension tabs count as enabled only when tabType
     * holds some other value.
     */
    private int tabType = 4;

    private LinearLayout extTabsLayout;    //整个扩展的layout

    private float itemOffset = 0; //单个item滑动偏移量

    protected CarRouteExtTabVerticalItem[] extTabItems;
    protected View[] extTabDividers; //tabItem之间的分隔线

    /**
     * Data for the extension items, read by the same index as extTabItems.
     */
    private ArrayList<RouteTabItemData> routeTabDataList;

    @Override
    public int layoutId() {
        return R.layout.nsdk_layout_car_route_tab_vertical_view;
    }

    @Override
    public String getTAG() {
        return "CarRouteTabVerticalView";
    }

    @Override
    public void initView() {
        super.initView();
        extTabsLayout = findViewById(R.id.multi_ext_tabs_layout);

    }

    @Override
    public void setCurRouteIndex(final int curRouteIndex) {
        // Stored before the extension redraw because updateExtTabSelection and
        // updateDividerVisibility both read selectedRouteIndex.
        this.selectedRouteIndex = curRouteIndex;
        if (isExtTabEnabled()) {
            // Passing -1 matches no index, so every extension item is drawn unselected.
            updateExtTabSelection(-1, true);
        }
        super.setCurRouteIndex(curRouteIndex);
    }

    /**
     * 更新扩展的item选中态
     */
    private void updateExtTabSelection(final int curRouteIndex, boolean force) {
        if (extTabItems != null && extTabItems.length > 0) {
            for (int i = 0; i < extTabItems.length; i++) {
                CarRouteExtTabVerticalItem extTabItem = extTabItems[i];
                if (extTabItem != null) {
                    extTabItem.onPageScrolled((i == curRouteIndex), selectedRouteIndex, itemOffset);
                    // When the list is non-empty it must hold an entry for each extension item
                    // index, since get(i) is called for all of them.
                    if (routeTabDataList != null && routeTabDataList.size() > 0) {
                        extTabItem.bind(routeTabDataList.get(i), displayMode);
                    }
                }
            }
            updateDividerVisibility(curRouteIndex);
        }
    }

    /**
     * 更新分隔线
     */
    private void updateDividerVisibility(int curRouteIndex) {
        if (extTabDividers != null && extTabDividers.length > 0) {
            int totalRouteCount = routeTabData != null ? routeTabData.getRouteCount() : 0;
            for (int i = 0; i < extTabDividers.length; i++) {
                // On the extension page (curRouteIndex -1), with the last main route selected, the
                // first divider is hidden; for example, 3 routes and selectedRouteIndex 2 hide
                // divider 0.
                if (i == 0 && curRouteIndex == -1 && selectedRouteIndex == totalRouteCount - 1) { //扩展页面的第一条
                    extTabDividers[i].setVisibility(View.GONE);
                } else {
                    // A divider is hidden when its index equals the selected item or the one after
                    // it; for example, curRouteIndex 1 hides dividers 1 and 2 and shows 0 and 3,
                    // and with -1 none match.
                    if (i != curRouteIndex && !(i > 0 && (i - 1) == curRouteIndex)) {
                        extTabDividers[i].setVisibility(View.VISIBLE);
                    } else {
                        extTabDividers[i].setVisibility(View.GONE); //选中的tabItem, 两边的分隔线不显示
                    }
                }
            }
        }
    }

    /**
     * 更新扩展页item selectLine
     */
    private void updateSelectLine(final int curRouteIndex) {
        if (LogUtil.LOGGABLE) {
            LogHelper.logValue(curRouteIndex, "updateMultiItemSelectLine --> curRouteIndex = ", tag);
        }
        if (firstDivideLine != null && secondDivideLine != null) { //主页面
            // Only the extension page case (-1) changes the lines: 3 routes show both, 2 show only
            // the first and any other count hides both, while missing route data leaves them as
            // they are.
            if (curRouteIndex == -1) { //扩展页面
                if (routeTabData != null) {
                    if (routeTabData.getRouteCount() == 3) {
                        firstDivideLine.setVisibility(View.VISIBLE);
                        secondDivideLine.setVisibility(View.VISIBLE);
                    } else if (routeTabData.getRouteCount() == 2) {
                        firstDivideLine.setVisibility(View.VISIBLE);
                        secondDivideLine.setVisibility(View.GONE);
                    } else {
                        firstDivideLine.setVisibility(View.GONE);
                        secondDivideLine.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 更新扩展页面TabItem
     */
    private void updateExtTabs() {
        if (tabsContainer != null && tabItems != null) {
            for (int i = 0; i < tabItems.length; i++) {
                RouteTabItem item = tabItems[i];
                if (item != null && routeTabData != null && routeTabData.getItemData(i) != null) {
                    // Every main item is drawn unselected, in the same refresh order as the base
                    // setCurRouteIndex: scroll state, labels, bind, extra info.
                    item.onPageScrolled(false, selectedRouteIndex, itemOffset);
                    item.refreshLabels(routeTabData.getItemData(i));
                    item.bind(routeTabData.getItemData(i), displayMode);
                    item.refreshExtraInfo(routeTabData.getItemData(i));
                }
            }
        }
    }

    /**
     * 设置打开扩展选项卡的方式
     *
     * @param extTabAccessType 打开扩展选项卡的方式
     */
    public void setExtTabAccessType(String extTabAccessType) {

    }

    /**
     * 当前页面的索引
     */
    public void setExtCurRouteIndex(int curRouteIndex) {
        // Selects the extension item, then clears the main items, then sets the main lines as for
        // the extension page.
        updateExtTabSelection(curRouteIndex, true);
        updateExtTabs();
        updateSelectLine(-1);
    }

    /**
     * Adds the extension item count to the main route count, which falls back to 1 when there is
     * no data or no routes; for example, 3 routes and 2 extension items give 5, and no data with
     * no extension items gives 1.
     */
    public int getTotalRoutTabCount() {
        int totalCount = 0;

        int extCount = 0;
        if (extTabItems != null) {
            extCount = extTabItems.length;
        }

        int mainCount = 1;
        if (routeTabData != null && routeTabData.getRouteCount() > 0) {
            mainCount = routeTabData.getRouteCount();
        }

        totalCount = extCount + mainCount;

        if (LogUtil.LOGGABLE) {
            LogHelper.logValue(totalCount, "totalRouteCount = ", tag);
        }

        return totalCount;
    }

    /**
     * 设置横向滑动监听
     *
     * @param scrollListener 滑动监听
     */
    public void setHorizontalScrollListener(final MultiTabHorizontalScrollView.ScrollPositionListener scrollListener) {

    }


    /**
     * 扩展tab功能是否打开
     */
    @Override
    public boolean isExtTabEnabled() {
        return tabType != 4;
    }

    public CarRouteTabVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarRouteTabVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
