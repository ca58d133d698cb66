/*
 * Abstract base for the vertical route tab items. It builds one boxed label view per label and
 * ties the selection state to the indicator and background. setLabels caps the label count while
 * the item is unselected, and styles each label from the selection state, the label's icon URL and
 * its color type. onPageScrolled applies setSelected before the inherited handling, so
 * isSelected() already reflects the new state there. Subclasses must name themselves through
 * getTAG, and may override the layout, background and label building.
 */
package com.baidu.navisdk.routetab.view.item.vertical;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.routetab.data.RouteTabData;
import com.baidu.navisdk.routetab.view.item.single.SingleRouteTabItem;
import com.baidu.navisdk.ui.widget.BNTabLabelTextView;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.jar.JarUtils;

import java.util.ArrayList;

/**
 * 纵向排列路线tab的展示item
 *
 */
public abstract class SingleRouteTabVerticalItem extends SingleRouteTabItem {


    public SingleRouteTabVerticalItem(Context context) {
        super(context);
    }

    public SingleRouteTabVerticalItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleRouteTabVerticalItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Redeclared abstract, so every concrete vertical item must return its own tag string.
     */
    @Override
    public abstract String getTAG();

    @Override
    public int getLayoutResource() {
        return R.layout.nsdk_layout_route_tab_vertical_item;
    }

    @Override
    public int getTabBackgroundDrawable() {
        return R.drawable.nsdk_drawable_tab_vertical_selected_bg;
    }

    /**
     * 显示tag，label
     *
     * @param data 路线tab的数据
     */
    @Override
    public void setLabels(final RouteTabData.Item data) {
        if (labelContainer != null) {
            labelContainer.removeAllViews();
            // data and its label list must be non-null, because size() is called without a check.
            ArrayList<RouteTabData.Item.Label> labels = data.getLabels();
            int labelNum = labels.size();
            // The cap applies only when the item is unselected and getUnSelectMaxLabels() is
            // positive. Example: 5 labels with a max of 2 show 2 labels when unselected and all 5
            // when selected; a max of 0 shows all 5.
            if (!isSelected() && getUnSelectMaxLabels() > 0) {
                labelNum = Math.min(getUnSelectMaxLabels(), labelNum);
            }
            for (int i = 0; i < labelNum; i++) {
                BNTabLabelTextView tmp = new BNTabLabelTextView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The first label sits flush, and each later label gets a 2dp gap on its left.
                if (i != 0) {
                    layoutParams.leftMargin = ScreenUtil.getInstance().dip2px(2);
                }
                tmp.setLayoutParams(layoutParams);
                applyLabelLayout(labels.get(i).layoutType, tmp);
                labelContainer.addView(tmp);

                // This checks the full list size, not the capped count. The extra text is used
                // only for a lone label on a selected item.
                if(labels.size() == 1 && isSelected()){
                    //如果只多一个tag,且是选中的，单独处理下
                    tmp.setText(labels.get(i).text, labels.get(i).extraText);
                }else{
                    tmp.setText(labels.get(i).text);
                }

                // Selected labels with an icon get white text on the shared label drawable.
                // Selected labels without one get labelTextColor on the background for their
                // colorType. Unselected labels get no icon and the background for color type 3.
                if(isSelected()) {
                    tmp.setLabelIcon(labels.get(i).iconUrl);
                    if(TextUtils.isEmpty(labels.get(i).iconUrl)){
                        tmp.setTextColor(Color.parseColor(labelTextColor));
                        tmp.setBackgroundColor(getLabelBackgroundColor(labels.get(i).colorType));
                    }else{
                        tmp.setTextColor(Color.parseColor("#FFFFFF"));
                        tmp.setBackground(JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_shape_ne_tab_label_bg));
                    }
                }else {
                    tmp.setLabelIcon("");
                    tmp.setTextColor(Color.parseColor(labelTextColor));
                    tmp.setBackgroundColor(getLabelBackgroundColor(3));
                }
                tmp.setTextSize(15.0F);
            }
        }

        refreshView();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The indicator is optional; a layout without it just skips the visibility change.
        ImageView indicator = this.selectedIndicator;
        if (indicator != null) {
            indicator.setVisibility(selected ? VISIBLE : GONE);
        }
        if (selected) {
            // The background comes from the subclass override, so each vehicle type can choose its
            // selected look. Unselected items have no background at all.
            this.setBackgroundResource(getTabBackgroundDrawable());
        } else {
            this.setBackground(null);
        }
    }

    @Override
    public void onPageScrolled(final boolean isSelected, final int position, final float positionOffset) {
        // Runs before the inherited call, so the inherited handling and any subclass code after it
        // see the updated selected state.
        setSelected(isSelected);
        super.onPageScrolled(isSelected, position, positionOffset);
    }
}
