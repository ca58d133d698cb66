/*
 * Vertical route tab view that inflates its own layout and adds a bottom bar: initView finds the
 * bar and initializes it, and setBarBtnClickListener forwards a click listener to it.
 */
package com.baidu.navisdk.routetab.view.tab.vertical;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.routetab.view.bar.AbsRRBottomBar;
import com.baidu.navisdk.routetab.view.bar.MotorRRBottomBar;

public class MotorRouteTabVerticalView extends RouteTabVerticalView {

    private MotorRRBottomBar bottomBar;

    @Override
    public int layoutId() {
        return R.layout.nsdk_layout_motor_route_tab_vertical_view;
    }

    @Override
    public void initView() {
        super.initView();
        // The layout must provide bottom_bar as a MotorRRBottomBar, since initBar is called
        // without a null check.
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.initBar();
    }

    @Override
    public String getTAG() {
        return "MotorRouteTabVerticalView";
    }

    public void setBarBtnClickListener(final AbsRRBottomBar.BtnClickListener btnClickListener) {
        // Before initView has run, bottomBar is null and the listener is dropped.
        if (bottomBar != null) {
            bottomBar.setBtnClickListener(btnClickListener);
        }
    }

    public MotorRouteTabVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotorRouteTabVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
