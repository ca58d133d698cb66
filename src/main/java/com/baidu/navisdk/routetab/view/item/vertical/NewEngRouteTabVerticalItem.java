/*
 * Vertical route tab item for the vehicle type "2". It rebuilds the labels with two widget kinds,
 * chosen per label from the selection state and from whether the label has an icon. It also sets
 * its own text color, text size and index-to-color mapping, and uses a tip filter that depends on
 * traffic avoidance.
 */
package com.baidu.navisdk.routetab.view.item.vertical;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.routetab.data.RouteTabData;
import com.baidu.navisdk.ui.widget.BNMultiTabLabelTextView;
import com.baidu.navisdk.ui.widget.BNTabLabelTextView;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.yellowtipdata.model.YellowTipModel;

import compat.ColorCompat;

import java.util.ArrayList;

/**
 * 纵向排列， 新能源车type下的路线tab展示item
 *
 */
public class NewEngRouteTabVerticalItem extends SingleRouteTabVerticalItem{

    public NewEngRouteTabVerticalItem(Context context) {
        super(context);
    }

    public NewEngRouteTabVerticalItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewEngRouteTabVerticalItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.nsdk_layout_new_eng_route_tab_vertical_item;
    }

    @Override
    public void setLabels(final RouteTabData.Item data) {
        // The base call builds and refreshes its own labels, and these are cleared below whenever
        // the list is non-empty. A null or empty list returns before the final refresh, leaving
        // the base result in place.
        super.setLabels(data);
        if(labelContainer != null) {
            ArrayList<RouteTabData.Item.Label> labels = data.getLabels();
            if(labels == null || labels.size() < 1) {
                return;
            }
            labelContainer.removeAllViews();
            BNTabLabelTextView labelTextView;
            BNMultiTabLabelTextView tmp;
            // Every label is shown; the base class's unselected cap does not apply here.
            for (int i = 0; i < labels.size(); i++) {
                // Three cases per label. Selected without an icon gives a divided multi-label
                // view. Selected with an icon gives a boxed white-on-background label with a 2dp
                // right margin and no divider. Unselected always gives a divided multi-label view
                // with its icon cleared.
                if (isSelected()) {
                    if (TextUtils.isEmpty(labels.get(i).iconUrl)) {
                        // 图标为空则使用BNMultiTabLabelTextView
                        tmp = new BNMultiTabLabelTextView(getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        tmp.setLayoutParams(layoutParams);
                        applyLabelLayout(labels.get(i).layoutType, tmp);
                        boolean showLabelLine = true;
                        // Example with 2 labels: label 0 shows its divider and label 1 hides it.
                        // Icon labels in the other branch never draw a divider.
                        if (i == labels.size() - 1) {
                            //最后一个不需要右侧分割线
                            showLabelLine = false;
                        }
                        tmp.setLabelLineVisible(showLabelLine);

                        // The URL passed here is empty, because this branch is only taken for
                        // labels without an icon.
                        tmp.setLabelIcon(labels.get(i).iconUrl);
                        tmp.setText(labels.get(i).text);
                        tmp.setTextColor(Color.parseColor(labelTextColor));
                        tmp.setTextBold(false);
                        tmp.setTextSize(15.0F);

                        labelContainer.addView(tmp);
                    } else {
                        // 图标非空则使用BNTabLabelTextView
                        labelTextView = new BNTabLabelTextView(getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.rightMargin = ScreenUtil.getInstance().dip2px(2);
                        labelTextView.setLayoutParams(layoutParams);
                        applyLabelLayout(labels.get(i).layoutType, labelTextView);

                        labelTextView.setText(labels.get(i).text);
                        labelTextView.setLabelIcon(labels.get(i).iconUrl);
                        labelTextView.setTextColor(Color.parseColor("#FFFFFF"));
                        // The label background is loaded through JarUtils resources, not through
                        // the view's own context.
                        labelTextView.setBackground(JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_shape_ne_tab_label_bg));
                        labelTextView.setTextSize(15.0F);

                        labelContainer.addView(labelTextView);
                    }
                } else {
                    tmp = new BNMultiTabLabelTextView(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    tmp.setLayoutParams(layoutParams);
                    applyLabelLayout(labels.get(i).layoutType, tmp);
                    boolean showLabelLine = true;
                    if (i == labels.size() - 1) {
                        //最后一个不需要右侧分割线
                        showLabelLine = false;
                    }
                    tmp.setLabelLineVisible(showLabelLine);

                    tmp.setLabelIcon("");
                    tmp.setText(labels.get(i).text);
                    tmp.setTextColor(Color.parseColor(labelTextColor));
                    tmp.setTextBold(false);
                    tmp.setTextSize(15.0F);

                    labelContainer.addView(tmp);
                }
            }
        }
        refreshView();
    }

    @Override
    public String getTAG() {
        return "NewEngRouteTabVerticalItem";
    }

    @Override
    public int getTabBackgroundDrawable() {
        return R.drawable.nsdk_drawable_tab_vertical_selected_bg;
    }

    @Override
    public String getStaticVehicleType() {
        return "2";
    }

    @Override
    public boolean isTipAllowed(YellowTipModel.TipInfo tipInfo, Boolean isAvoidTraffic) {
        // isAvoidTraffic must be non-null, because it is unboxed. The tip type is matched against
        // 8 when traffic is avoided, otherwise against 4.
        if(isAvoidTraffic) {
            return YellowTipModel.TipRules.matches(tipInfo.getTipType(), 8);
        }else {
            return YellowTipModel.TipRules.matches(tipInfo.getTipType(), 4);
        }
    }

    @Override
    public int getTextBackgroundDrawable() {
        return R.drawable.nsdk_drawable_eng_time_text_pressed;
    }

    @Override
    public int getTextColor() {
        // The text color is read from a color resource each time, using the item's context.
        return ColorCompat.getColor(getContext(), R.color.nsdk_new_energy_text_green);
    }

    @Override
    public float getTextSize() {
        return 19;
    }

    @Override
    public String getColorByIndex(int index) {
        // Only indexes 0, 2, 4 and 5 have their own colors; any other index, including negatives,
        // gets "#11141A". For example, getColorByIndex(3) returns "#11141A".
        switch (index) {
            case 0:
                return "#FF813E";
            case 2:
                return "#FF6E52";
            case 4:
                return "#12B3B0";
            case 5:
                return "#0FA47E";
            default:
                return "#11141A";
        }
    }
}
