/*
 * Manages the enlarged lane-line view. It builds the view inside the container saved by
 * onCreateContainer and passes refresh, destroy and configuration changes on to it. It also
 * answers API ids 10001 to 10003, which return the lane count, update the lane image and set
 * visibility. shouldShowLaneLine decides whether the view exists, checked at creation and again on
 * every configuration change. Every other method does nothing when the view is null. In
 * orientation 2, a show request also depends on a query to RGNormalLaneLineComponent.
 */
package com.baidu.navisdk.pronavi.ui.lane

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.adapter.impl.LogUtils
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.module.newguide.NewGuideManager
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.util.NaviUtils
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RGMMLaneLineView
import com.baidu.navisdk.util.common.LogModule
import logging.LogHelper

internal class RGEnlargeLaneLineComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context) {

    /**
     * Null when the lane line must not be shown, and after onDestroy. Every use goes through a
     * safe call.
     */
    private var enlargeLaneLineView: RGMMLaneLineView? = null

    private fun getLaneIndex(): Int {
        // Returns the view's lane count, or 0 when there is no view. This is the result of API
        // 10001.
        return enlargeLaneLineView?.getLaneCount() ?: 0
    }

    private fun isNormalLaneComponentShown(): Boolean {
        // Sends API 10007 to RGNormalLaneLineComponent, whose handleApi answers it with
        // isFullLaneLine of its own lane view.
        val apiResult = uiContext.callBooleanApi("RGNormalLaneLineComponent", 10007)
        return apiResult
    }

    private fun shouldShowLaneLine(): Boolean {
        // True for orientation 1 or outside special mode. In special mode the special-mode lane
        // switch must also be on, so orientation 2 in special mode with the switch off gives
        // false.
        return 1 == orientation
                || !this@RGEnlargeLaneLineComponent.isSpecialMode()
                || (this@RGEnlargeLaneLineComponent.isSpecialMode() && NaviUtils.isSpecialModeLaneEnabled())
    }

    //加载RGMMLaneLineView
    override fun onCreateView(id: Int, view: View?): View? {
        super.onCreateView(id, view)
        // The view is built inside containerView. If the rule says no, the component has no view
        // until a configuration change allows one.
        enlargeLaneLineView = if (shouldShowLaneLine()) {
            NewGuideManager.getInstance().createEnlargeLaneLineView(uiContext.getContext(), containerView, uiContext.isDayStyle())
        } else {
            null
        }
        return null
    }

    override fun onRefresh() {
        super.onRefresh()
        enlargeLaneLineView?.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        enlargeLaneLineView?.destroy()
        enlargeLaneLineView = null
    }

    override fun onCreateContainer(id: Int, view: View?): ViewGroup? {
        containerView = view as? ViewGroup
        return super.onCreateContainer(id, view)
    }

    override fun getComponentName(): String =
        "RGEnlargeLaneLineComponent"

    override fun isLifecycleBound(): Boolean =
        false

    override fun handleApi(api: ApiRequest): ApiResult? = when (api.getApiId()) {
        10001 -> ApiResult.obtain().putResult(getLaneIndex() as Object)

        10002 -> {
            updateEnlargeLaneLineImage(api.get("paramA") as ArrayList<Int>?)
            null
        }

        10003 -> {
            setEnlargeLaneVisible(api.get("paramA") as Boolean)
            null
        }

        else -> {
            super.handleApi(api)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Checks the show rule again, so the view is created or destroyed as orientation or mode
        // changes. An existing view is reused, not rebuilt.
        if (shouldShowLaneLine()) {
            if (enlargeLaneLineView == null) {
                enlargeLaneLineView = NewGuideManager.getInstance().createEnlargeLaneLineView(uiContext.getContext(), containerView, uiContext.isDayStyle())
            }
        } else {
            enlargeLaneLineView?.destroy()
            enlargeLaneLineView = null
        }
        // Runs after the create/destroy step, so a newly created view is also laid out for the new
        // orientation. A null configuration counts as portrait.
        enlargeLaneLineView?.onOrientationChanged(containerView, newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT, 100)
        enlargeLaneLineView?.updateStyle(uiContext.isDayStyle())
    }

    private fun setEnlargeLaneVisible(visible: Boolean) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogUtils.logValue("setEnlargeLaneShow: ", visible, LogModule.PRO_NAV, tag)
        }
        // With no view the request is dropped. Showing has a condition but hiding has none. For
        // example, in orientation 2 with API 10007 of the normal component false, show requests
        // are ignored while hide still works.
        enlargeLaneLineView?.let { view ->
            if (visible) {
                //横屏时仅在关键车道线显示时才显示岔路图车道线
                if (orientation != 2 || isNormalLaneComponentShown()) {
                    view.show()
                }
            } else {
                view.hide()
            }
        }
    }

    private fun updateEnlargeLaneLineImage(laneInfoList: ArrayList<Int>?) {
        // Failures are logged and swallowed, so a bad lane list does not propagate out of
        // handleApi.
        try {
            enlargeLaneLineView?.updateLaneImage(laneInfoList)
        } catch (e: Exception) {
            LogHelper.logException(e, "Exception - updateEnlargeLaneLineImage,", tag)
        }
    }
}
