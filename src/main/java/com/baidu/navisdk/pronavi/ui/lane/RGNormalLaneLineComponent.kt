/*
 * Manages the regular lane-line view. It creates the view once in the saved container and passes
 * refresh, pause, resume, destroy and orientation changes on to it. Its state and actions are
 * exposed through API ids 10001 to 10009. Showing and hiding also notify other components: showing
 * calls API 2022 on RGBucketGroupComponent, and both showing and hiding post API 1017 with state
 * 111 to RGLandGuideBelowBucketComponent. Lane image updates are copied to a second lane view that
 * RGLandGuideBelowBucketComponent returns through API 122661. Unlike the enlarged lane component,
 * this component never destroys its view on a configuration change.
 */
package com.baidu.navisdk.pronavi.ui.lane

import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.framework.interfaces.MapViewProvider
import com.baidu.navisdk.module.newguide.NewGuideManager
import com.baidu.navisdk.module.newguide.settings.NewGuideSettings
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.control.RGControlManager
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RGMMLaneLineView
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.LogModule
import logging.LogHelper

internal class RGNormalLaneLineComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context),
    MapViewProvider {

    /**
     * 车道线view
     */
    private var laneLineView: RGMMLaneLineView? = null

    private fun findBelowGuideLaneLineView(): RGMMLaneLineView? {
        // The other component returns its lane view under "resultA". If the result or the key is
        // missing, this returns null and the copied update is skipped.
        val apiResult = NewGuideSettings.requestApi(uiContext, "RGLandGuideBelowBucketComponent", 122661)
        if (apiResult?.get("resultA") != null) {
            return apiResult.get("resultA") as RGMMLaneLineView
        }
        return null
    }

    private fun getVisibleLaneCount(): Int {
        // Returns 0 when there is no view, or when the view is a full lane line outside expanded
        // mode. For example, a full lane line with 4 lanes reports 4 only in expanded mode.
        return laneLineView?.takeIf {
            !it.isFullLaneLine() || uiContext.isExpandedMode()
        }?.getLaneCount() ?: 0
    }

    private fun getLaneLineRect(): Rect? {
        return laneLineView?.getLaneRect()
    }

    private fun hideLaneLineView() {
        laneLineView?.hide()
        // Sends the same state value, 111, that showLaneLineView sends.
        refreshLeftBucketItemVisible(111)
    }

    private fun showLaneLineView() {
        // These three guards return before refreshLeftBucketItemVisible runs. So in fuzzy mode,
        // VDR fuzzy mode or mode 2, neither the view nor the below bucket is touched.
        if (RGControlManager.getInstance().isFuzzyMode()) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.log(tag, "showLaneLineView: isFuzzyMode")
            }
            return
        }
        if (RGControlManager.getInstance().isVdrFuzzyMode()) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.log(tag, "showLaneLineView: isVdrFuzzyMode")
            }
            return
        }
        if (uiContext.isInMode(2)) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.log(tag, "showLaneLineView: isD3Mode")
            }
            return
        }
        // With no view, the bucket group is not notified, but the below bucket still gets the
        // refresh request.
        if (laneLineView != null) {
            laneLineView?.show()
            uiContext.newApiRequest()?.let {
                it.setTarget("RGBucketGroupComponent")?.let {
                    it.setApiId(2022)?.call()
                }
            }
        }
        refreshLeftBucketItemVisible(111)
    }

    private fun refreshLeftBucketItemVisible(visibleState: Int) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tag, "refreshLeftBucketItemVisible: " + RouteGuideUtils.getVisibleDesc(visibleState))
        }
        // If any step of the request builder chain returns null, the notification is dropped
        // without error.
        uiContext.newApiRequest()?.let {
            val lastBucketComponent = it.setTarget("RGLandGuideBelowBucketComponent")
            lastBucketComponent?.let { rGLeftBucketComponent ->
                rGLeftBucketComponent.setApiId(1017)
                    ?.addParam(visibleState)?.post()
            }

        }

    }

    override fun onCreateContainer(id: Int, view: View?): ViewGroup? {
        containerView = view as? ViewGroup
        return super.onCreateContainer(id, view)
    }

    //加载RGMMLaneLineView
    override fun onCreateView(id: Int, view: View?): View? {
        // Creates the view only once. After onDestroy clears it, the next onCreateView builds a
        // new one in containerView.
        if (laneLineView == null) {
            laneLineView = NewGuideManager.getInstance().createLaneLineView(uiContext.getContext(), containerView, uiContext.isDayStyle())
        }
        return super.onCreateView(id, view)
    }

    override fun onRefresh() {
        super.onRefresh()
        laneLineView?.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        laneLineView?.destroy()
        laneLineView = null
    }

    override fun getViews(): Array<View?>? {
        return laneLineView?.getViews()
    }

    override fun getComponentName(): String {
        return "RGNormalLaneLineComponent"
    }

    override fun isLifecycleBound(): Boolean {
        return false
    }

    /**
     * Action ids 10003, 10004, 10005, 10008 and 10009 fall through to the final null. Query ids
     * return a result, which is false or null when there is no view.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        when (api.getApiId()) {
            // 车道线是否显示
            10001 ->
                return ApiResult.obtain().putResult(laneLineView?.isShowing() ?: false)

            10002 ->
                return ApiResult.obtain().putResult(getVisibleLaneCount() as Object)

            10003 ->
                showLaneLineView()

            10004 ->
                hideLaneLineView()

            10005 ->
                updateLaneLineImage(api.get("paramA") as ArrayList<Int>?)

            10006 ->
                return ApiResult.obtain().putResult(getLaneLineRect())

            10007 ->
                return ApiResult.obtain().putResult(laneLineView?.isFullLaneLine() ?: false)

            10008 ->
                laneLineView?.onResume()

            10009 ->
                laneLineView?.onPause()

            else ->
                return super.handleApi(api)
        }
        return null
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration counts as portrait. The view is only adjusted here, never created
        // or destroyed.
        laneLineView?.onOrientationChanged(containerView, newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT, 101)
        laneLineView?.updateStyle(uiContext.isDayStyle())
    }

    private fun updateLaneLineImage(laneInfoList: ArrayList<Int>?) {
        // Each view is updated in its own try block. A failure on the main view still lets the
        // below-guide view receive the same lane list.
        try {
            laneLineView?.updateLaneImage(laneInfoList)
        } catch (e: Exception) {
            LogHelper.logException(e, "Exception - updateLaneLineImage,", tag)
        }
        findBelowGuideLaneLineView()?.run {
            try {
                updateLaneImage(laneInfoList)
            } catch (e: Exception) {
                LogHelper.logException(e, "Exception - updateLaneLineImage BelowGuide,", tag)

            }
        }
    }
}
