/*
 * Shows the 3D lane-line view in the main guide car container and keeps it in step with lane data
 * from DisplayStateViewModel. Each lane-list update is cached in laneItems and pushed to
 * RG3DLaneLineView through updateLaneLine, which draws only while lanes are meant to be shown.
 * Configuration and view size changes replay the cached list. initObserver also watches the
 * guide-type state to turn the car layer on or off. createView builds the view once, and onDestroy
 * releases it.
 */
package com.baidu.navisdk.pronavi.ui.lane

import android.content.res.Configuration
import android.view.View

import androidx.lifecycle.Observer

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.DisplayStateViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.GuideTypeViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeController
import com.baidu.navisdk.ui.routeguide.model.RouteGuideSetting
import com.baidu.navisdk.util.common.LogModule

import java.util.ArrayList

/**
 *	 主界面3D车道线组件
 */
open class RG3DLaneComponent(context: RGUiContext):
    RGUiModuleGroup<RGUiContext>(context), RG3DLaneLineView.SizeChangeCallback {
    val viewModel: DisplayStateViewModel? = context.getViewModel(DisplayStateViewModel::class.java)

    // 车道线数据观察者
    val laneObserver = Observer<ArrayList<Int>?> { items ->
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e(tag, "onLaneDataChange===")
        }
        // The list is cached before drawing, even when it is empty or lanes are hidden, so
        // onConfigurationChanged and onSizeChange can redraw from it later.
        laneItems = items
        updateLaneLine(items)
    }

    var laneLineView: RG3DLaneLineView? = null

    // 车道线数据
    private var laneItems: ArrayList<Int>? = null

    override fun createView(orientation: Int, view: View?): View {
        // The view is built only once and reused on later calls, whatever the orientation.
        // Registering this component as its size callback lets onSizeChange redraw from laneItems.
        if (laneLineView == null) {
            laneLineView = RG3DLaneLineView(context.applicationContext)
            laneLineView?.mOnSizeChangeCallback = this
        }
        return laneLineView as RG3DLaneLineView
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.getLaneData()?.removeObserver(laneObserver)
        laneLineView?.clearCache()
        // Dropping the reference makes a later createView build a fresh view.
        laneLineView = null
    }

    override fun getModuleName(): String = "LaneView3D"

    override fun getContainerId(): Int = R.id.bn_rg_main_guide_car_container

    override fun initObserver() {
        viewModel?.getLaneList()?.observe(this, laneObserver)
        val guideTypeViewModel: GuideTypeViewModel? = mContext.getViewModel(GuideTypeViewModel::class.java)
        if (guideTypeViewModel != null) {
            guideTypeViewModel.getCurrentTypeState().observe(this, Observer<Int?> { state ->
                if (LogModule.PRO_NAV.isOpen()) {
                    LogModule.PRO_NAV.e(tag, "getCurrentTypeState: state = $state")
                }
                // 状态不为2时按显示状态和设置更新图层，为2时关闭
                if (state != 2) {
                    // Both the display state and the global setting must allow it. Otherwise the
                    // car layer is left as it was.
                    if (viewModel?.isDisplaying() == true && RouteGuideSetting.getInstance().isEnabled()) {
                        MapModeController.getInstance().setCarLayer(7, true, 2)
                    }
                } else {
                    MapModeController.getInstance().setCarLayerEnabled(false)
                }
            })
        }
    }

    // 车道线刷新
    open fun updateLaneLine(lineItems: ArrayList<Int>?) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e(tag, "updateLaneLine: lineItems size: ${lineItems?.size}, isLaneShow:${viewModel?.isLaneShow()}")
        }
        // A null or empty list returns early without clearing the view, so the lanes drawn before
        // stay on screen.
        if (lineItems == null || lineItems.size <= 0) {
            if (LogModule.PRO_NAV.isOpen()) {
                LogModule.PRO_NAV.e(tag, "updateLaneLine: lineItems size is 0")
            }
            return
        }

        if (viewModel?.isLaneShow() == true) {
            // The current lane info may be null. It is passed to the view together with the list.
            val lane = viewModel.getLaneInfo()?.value
            laneLineView?.updateLaneLines(lineItems, lane)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e(tag, "onConfigurationChanged ===")
        }
        updateLaneLine(laneItems)
    }

    override fun onSizeChange(width: Int, height: Int) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e(tag, "onSizeChange===")
        }
        updateLaneLine(laneItems)
    }
}
