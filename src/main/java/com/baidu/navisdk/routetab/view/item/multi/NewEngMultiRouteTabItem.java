/*
 * Builds one tab in the multi-route tab bar, with its own layout, selected background, vehicle
 * type "2" and per-level colors. updateLabels rebuilds the label row from the tab data and then
 * recomputes tabItemWidth. It first measures the three info texts, so their text and visibility
 * must already be final when it runs. The resulting width is clamped against limits read from the
 * CarRouteTabView found by tag. When the tab offset changes, onTabOffsetChanged swaps the time
 * text background before handing off to the parent class, and yellow tips are filtered by flag
 * bits.
 */
package com.baidu.navisdk.routetab.view.item.multi;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.routetab.data.RouteTabData;
import com.baidu.navisdk.routetab.view.tab.CarRouteTabView;
import com.baidu.navisdk.ui.widget.BNMultiTabLabelTextView;
import com.baidu.navisdk.ui.widget.BNTabLabelTextView;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.yellowtipdata.model.YellowTipModel;

import java.util.ArrayList;

public class NewEngMultiRouteTabItem extends MultiRouteTabItem {
    // 三个信息文本连同间距的总宽度
    private int labelsWidth = 0;
    /**
     * Looked up by tag from the root view on each updateLabels call that has labels. If no view
     * carries that tag it stays null, and computeTabWidth then keeps the current width.
     */
    private CarRouteTabView carRouteTabView;

    public NewEngMultiRouteTabItem(Context context) {
        super(context);
    }

    public NewEngMultiRouteTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewEngMultiRouteTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nsdk_layout_new_eng_multi_route_tabs_item;
    }

    @Override
    public String getStaticVehicleType() {
        return "2";
    }

    @Override
    public String getTAG() {
        return "NewEngTabItem";
    }

    @Override
    public int getTabBackgroundDrawable() {
        return R.drawable.nsdk_drawable_tab_selected_bg;
    }

    @Override
    public void updateLabels(RouteTabData.TabInfo tabInfo) {
        if (labelContainer == null) {
            return;
        }
        measureLabelsWidth();
        ArrayList<RouteTabData.TabInfo.LabelInfo> labels = tabInfo.getLabels();
        // With no labels the method returns before removeAllViews, so the old label views and
        // tabItemWidth are left untouched.
        if (labels == null || labels.size() < 1) {
            return;
        }

        carRouteTabView = (CarRouteTabView) getRootView().findViewWithTag("CarRouteTabView");
        labelContainer.removeAllViews();
        int actualWidth = 0;
        int labelSize = labels.size();
        // Unselected tabs render at most getUnSelectMaxLabels labels, so 4 labels on an unselected
        // tab here yield 2 views.
        if (!isSelected() && getUnSelectMaxLabels() > 0) {
            labelSize = Math.min(getUnSelectMaxLabels(), labelSize);
        }
        BNMultiTabLabelTextView multiTabLabelTextView;
        for (int i = 0; i < labelSize; i++) {
            if (isSelected()) {
                // A selected label with an icon gets white text on its own background and adds
                // nothing to actualWidth. A label without an icon becomes a divider-separated text
                // label that is measured.
                boolean hasLabelIcon = !TextUtils.isEmpty(labels.get(i).icon);
                if (hasLabelIcon) {
                    // 带图标的标签不计入宽度
                    BNTabLabelTextView tabLabelTextView = new BNTabLabelTextView(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.rightMargin = ScreenUtil.getInstance().dip2px(2);
                    tabLabelTextView.setLayoutParams(layoutParams);
                    applyLabelStyle(labels.get(i).style, tabLabelTextView);
                    tabLabelTextView.setText(labels.get(i).text);
                    tabLabelTextView.setLabelIcon(labels.get(i).icon);
                    tabLabelTextView.setTextColor(Color.parseColor("#FFFFFF"));
                    tabLabelTextView.setBackground(JarUtils.getResources().
                            getDrawable(R.drawable.nsdk_drawable_shape_ne_tab_label_bg));
                    labelContainer.addView(tabLabelTextView);
                } else {
                    multiTabLabelTextView = new BNMultiTabLabelTextView(getContext());
                    multiTabLabelTextView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    // The divider shows after every rendered label except the last one. With
                    // labelSize 2, only index 0 gets a line.
                    multiTabLabelTextView.setLabelLineVisible(i != labelSize - 1);
                    applyLabelStyle(labels.get(i).style, multiTabLabelTextView);
                    multiTabLabelTextView.setText(labels.get(i).text);
                    multiTabLabelTextView.setTextColor(Color.parseColor(labelTextColor));
                    labelContainer.addView(multiTabLabelTextView);
                    actualWidth += multiTabLabelTextView.getLabelWidth(labels.get(i).text, labels.get(i).extra);
                }
            } else {
                multiTabLabelTextView = new BNMultiTabLabelTextView(getContext());
                multiTabLabelTextView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                multiTabLabelTextView.setLabelLineVisible(i != labelSize - 1);
                applyLabelStyle(labels.get(i).style, multiTabLabelTextView);
                multiTabLabelTextView.setText(labels.get(i).text);
                // Unselected tabs clear the icon, so icons appear only on the selected tab.
                multiTabLabelTextView.setLabelIcon("");
                multiTabLabelTextView.setTextColor(Color.parseColor(labelTextColor));
                labelContainer.addView(multiTabLabelTextView);
                actualWidth += multiTabLabelTextView.getLabelWidth(labels.get(i).text, labels.get(i).extra);
            }
        }
        // The larger of the two widths wins. For example, labels measuring 80px and info texts
        // measuring 120px pass 120 to computeTabWidth.
        tabItemWidth = computeTabWidth(Math.max(actualWidth, labelsWidth));
    }

    /**
     * Returns tabItemWidth unchanged when there are three or fewer tabs or no tab view. Otherwise
     * it adds the padding and clamps the result. The current tabItemWidth is checked first, so the
     * width never shrinks across calls. For example, with tabItemWidth 180 and a max of 200, an
     * input of 192 gives 192, 260 gives 200, and 170 gives 180.
     */
    private int computeTabWidth(int actualWidth) {
        if (carRouteTabView == null || carRouteTabView.getTotalRoutTabCount() <= 3) {
            return tabItemWidth;
        }
        actualWidth += getTabItemPadding();
        int maxTabItemWidth = carRouteTabView.getMaxTabWidth();
        // Unselected tabs are capped by the tab view's unselected maximum instead.
        if (!isSelected()) {
            maxTabItemWidth = carRouteTabView.getUnselectedMaxTabWidth();
        }
        // 限制在当前宽度与最大宽度之间
        if (actualWidth <= tabItemWidth) {
            actualWidth = tabItemWidth;
        } else if (actualWidth > maxTabItemWidth) {
            actualWidth = maxTabItemWidth;
        }
        return actualWidth;
    }

    private void measureLabelsWidth() {
        // Sums the drawn text width of each visible info text plus fixed gaps of 3, 15 and 12 dp.
        // Hidden texts add nothing.
        labelsWidth = 0;
        if (firstInfoText.getVisibility() == View.VISIBLE) {
            labelsWidth += (int) firstInfoText.getPaint().measureText(firstInfoText.getText().toString())
                    + ScreenUtil.getInstance().dip2px(3);
        }
        if (secondInfoText.getVisibility() == View.VISIBLE) {
            labelsWidth +=
                    (int) secondInfoText.getPaint().measureText(secondInfoText.getText().toString())
                            + ScreenUtil.getInstance().dip2px(15);
        }
        if (thirdInfoText.getVisibility() == View.VISIBLE) {
            labelsWidth +=
                    (int) thirdInfoText.getPaint().measureText(thirdInfoText.getText().toString())
                            + ScreenUtil.getInstance().dip2px(12);
        }
    }

    private int getTabItemPadding() {
        // 14 dp when selected and 9 dp otherwise, converted to pixels.
        return isSelected() ? ScreenUtil.getInstance().dip2px(14) : ScreenUtil.getInstance().dip2px(9);
    }

    @Override
    public String getLevelColor(int level) {
        switch (level) {
            case 0:
                return "#FF813E";
            case 2:
                return "#FF6E52";
            case 4:
                return "#12B3B0";
            case 5:
                return "#0FA47E";
            case 1:
            case 3:
            default:
                return "#11141A";
        }
    }

    @Override
    public int getTextBackgroundDrawable() {
        return R.drawable.nsdk_drawable_eng_time_text_pressed;
    }

    @Override
    public int getUnSelectMaxLabels() {
        return 2;
    }

    @Override
    public void onTabOffsetChanged(boolean isPressed, int newPos, float newOffset) {
        if (newOffset > 0) {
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
        if (isCurSelectRequired) {
            return YellowTipModel.TipFilter.hasFlag(tipInfo.getFilterFlags(), 8);
        }
        return YellowTipModel.TipFilter.hasFlag(tipInfo.getFilterFlags(), 4);
    }
}
