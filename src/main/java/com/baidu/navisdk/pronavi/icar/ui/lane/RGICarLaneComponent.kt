/*
 * Lane-line component for icar mode that places lanes in the icar container and uses an
 * RGICarLaneLineView. The line view is created once, and the component registers as its size
 * callback. It observes the view model's lane lines, and on each update it draws only non-empty
 * lists while the lane display is shown.
 */
package com.baidu.navisdk.pronavi.icar.ui.lane

import android.view.View
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.lane.RG3DLaneComponent
import com.baidu.navisdk.pronavi.ui.lane.RG3DLaneLineView
import com.baidu.navisdk.ui.routeguide.model.LaneInfoModel
import com.baidu.navisdk.util.common.LogModule

class RGICarLaneComponent(context: RGUiContext) :
    RG3DLaneComponent(context), RG3DLaneLineView.SizeChangeCallback {

    override fun getContainerId(): Int {
        return R.id.bnav_icar_lane_container
    }

    override fun observeLaneData() {
        viewModel?.getLaneLines()?.observe(this, laneObserver)
    }

    override fun getTag(): String {
        return "ICarLaneView"
    }

    override fun onCreateViewLaneLineView(screenOrientation: Int, container: View?): View {
        // Orientation and container are ignored; the same view instance is reused after it is
        // first built.
        if (laneLineView == null) {
            laneLineView = RGICarLaneLineView(uiContext.applicationContext)
            laneLineView?.setMOnSizeChangeCallback(this)
        }
        return laneLineView as RG3DLaneLineView
    }

    override fun updateLaneLine(lineItems: ArrayList<Int>?) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isOpen()) {
            logModule.e(
                logTag,
                "updateLaneLine: lineItems size: ${lineItems?.size}, isLaneShow:${viewModel?.isLaneShow()}"
            )
        }
        // A null or empty list returns without touching the view, so the lanes already drawn stay
        // on screen.
        if (lineItems == null || lineItems.isEmpty()) {
            if (logModule.isOpen()) {
                logModule.e(logTag, "updateLaneLine: lineItems size is 0")
            }
            return
        }
        if (viewModel?.isLaneShow() == true) {
            // Lane info may be null and is passed along as is.
            val laneInfo: LaneInfoModel? = viewModel?.getLaneInfo()?.value
            laneLineView?.updateLaneLines(lineItems, laneInfo) ?: return
        }
    }


}
