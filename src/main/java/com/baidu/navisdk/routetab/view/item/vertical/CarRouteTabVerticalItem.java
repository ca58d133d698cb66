/*
 * Vertical route tab item for the vehicle type "1". It redraws the labels as divider-separated
 * BNMultiTabLabelTextViews instead of the base class's boxed labels. It also gives tips their own
 * filter, which depends on whether traffic is being avoided.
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
import com.baidu.navisdk.yellowtipdata.model.YellowTipModel;

import java.util.ArrayList;

public class CarRouteTabVerticalItem extends SingleRouteTabVerticalItem{

    public CarRouteTabVerticalItem(Context context) {
        super(context);
    }

    public CarRouteTabVerticalItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarRouteTabVerticalItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.nsdk_layout_car_route_tab_vertical_item;
    }

    @Override
    public void setLabels(final RouteTabData.Item data) {
        // The base call builds its own labels and refreshes first. When there are labels, they are
        // cleared just below and rebuilt, so only this loop's views remain.
        super.setLabels(data);
        if(labelContainer != null) {
            ArrayList<RouteTabData.Item.Label> labels = data.getLabels();
            // With no labels, the base class's result is kept and the refresh at the end is
            // skipped.
            if(labels == null || labels.size() < 1) {
                return;
            }
            labelContainer.removeAllViews();
            // Unlike the base class, the unselected label cap is not applied: every label is
            // shown.
            for (int i = 0; i < labels.size(); i++) {
                BNMultiTabLabelTextView tmp = new BNMultiTabLabelTextView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                tmp.setLayoutParams(layoutParams);
                {
                    applyLabelLayout(labels.get(i).layoutType, tmp);
                }
                boolean showLabelLine = true;
                // Example with 3 labels: divider lines are shown after labels 0 and 1 and hidden
                // after label 2.
                if(i == labels.size()-1) {
                    //最后一个不需要右侧分割线
                    showLabelLine = false;
                }
                tmp.setLabelLineVisible(showLabelLine);
                // The extra text is shown only when the list has exactly one label and the item is
                // selected.
                if(labels.size() == 1 && isSelected()){
                    //如果只多一个tag,且是选中的，单独处理下
                    tmp.setText(labels.get(i).text, labels.get(i).extraText);
                }else{
                    tmp.setText(labels.get(i).text);
                }
                tmp.setTextBold(false);
                tmp.setTextSize(15.0F);
                // Selected labels with an icon use white text; labels without one keep
                // labelTextColor. Unselected labels get an empty icon URL, which clears any icon.
                if(isSelected()) {
                    tmp.setLabelIcon(labels.get(i).iconUrl);
                    if(TextUtils.isEmpty(labels.get(i).iconUrl)){
                        tmp.setTextColor(Color.parseColor(labelTextColor));
                    }else{
                        tmp.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }else {
                    tmp.setLabelIcon("");
                    tmp.setTextColor(Color.parseColor(labelTextColor));
                }
                labelContainer.addView(tmp);
            }
        }
        refreshView();
    }

    @Override
    public String getTAG() {
        return "CarRouteTabVerticalItem";
    }

    @Override
    public int getTabBackgroundDrawable() {
        return R.drawable.nsdk_drawable_tab_vertical_selected_bg;
    }

    @Override
    public String getStaticVehicleType() {
        return "1";
    }

    @Override
    public boolean isTipAllowed(YellowTipModel.TipInfo tipInfo, Boolean isAvoidTraffic) {
        // isAvoidTraffic must be non-null, because unboxing a null Boolean throws
        // NullPointerException. The tip type is matched against 2 when traffic is avoided,
        // otherwise against 1.
        if(isAvoidTraffic) {
            return YellowTipModel.TipRules.matches(tipInfo.getTipType(), 2);
        }else {
            return YellowTipModel.TipRules.matches(tipInfo.getTipType(), 1);
        }
    }
}
