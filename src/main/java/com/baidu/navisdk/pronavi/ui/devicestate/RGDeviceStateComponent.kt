/*
 * Shows, hides and reports the visibility of a device-state view, driven by API requests. The view
 * is built in onInit and dropped in onRelease. handleApi sends 1000001 and 1000002 through
 * showIfAllowed, which adds the context's block check, while 10001 goes straight to
 * showDeviceStateView2; both end at the same navigation-started and follow-view gates. Show, hide
 * and the visibility query only act when the view is also a GuideWidget or ShowableView; otherwise
 * they do nothing or report false. Until onInit has run, every request is a no-op because the view
 * is still null.
 */
package com.baidu.navisdk.pronavi.ui.devicestate

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.mapmode.subview.DeviceStateView
import com.baidu.navisdk.ui.routeguide.model.HudIconMapper
import com.baidu.navisdk.ui.routeguide.widget.GuideWidget
import com.baidu.navisdk.ui.routeguide.widget.ShowableView
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.module.newguide.NewGuideManager

/**
 * 设备状态组件
 * 
 * 功能说明：
 * - 管理设备状态视图的显示和隐藏
 * - 处理API请求：显示设备状态(10001)、隐藏设备状态(10002)、获取设备状态显示状态(10003)
 * - 根据页面状态和配置决定是否显示设备状态
 */
class RGDeviceStateComponent(context: RGUiContext): RGUiComponent<RGUiContext>(context) {

    /**
     * Null before onInit and after onRelease. Every user checks for null or casts with as?, so
     * requests that arrive in those windows are ignored.
     */
    private var deviceStateView: DeviceStateView? = null

    /**
     * 视图已创建且上下文允许时显示设备状态视图
     */
    private fun showIfAllowed() {
        // Without a view there is nothing to show, so the block check and the later gates are
        // skipped.
        if (deviceStateView != null) {
            if (!uiContext.isDeviceStateBlocked()) {
                showDeviceStateView2()
            }
        }
    }

    /**
     * 隐藏设备状态视图
     * 
     * 通过调用GuideWidget的hide()方法隐藏视图
     */
    private fun hideDeviceStateView() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "hideDeviceStateView: ")
        }
        // The safe cast yields null when the view is not a GuideWidget, and hiding is then a
        // silent no-op.
        var mapModeView: GuideWidget? = deviceStateView as? GuideWidget;
        if (mapModeView != null) {
            mapModeView.hide();
        }
    }

    private fun isDeviceStateVisible(): Boolean {
        var guideWidget: ShowableView? = deviceStateView as? ShowableView
        // Returns false when the view is missing or is not a ShowableView, so a query before
        // onInit or after onRelease answers not visible.
        return guideWidget?.isShowing() ?: false
    }

    /**
     * 真正显示设备状态视图的方法。
     * 导航未开始或正在展示跟随视图且非默认面板时不显示。
     */
    private fun showDeviceStateView2() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "showDeviceStateView ")
        }
        // A show request that arrives before guidance begins is dropped, not queued; a later
        // request is needed once navigation starts.
        if (!RouteGuideManager.isNaviBegin()) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(tag, "showDeviceStateView(), !isNaviBegin() return")
            }
            return
        }
        // Showing is suppressed only when both conditions hold: the follow view is up and the
        // default panel is not. On the default panel the follow view does not block it.
        if (HudIconMapper.getInstance().isShowFollowView() && !RouteGuideUtils.isDefaultPanel()) {
            LogUtil.e(tag, "showDeviceStateView(),isShowFollowView() return")
            return
        }
        val guideWidget: GuideWidget? = deviceStateView as? GuideWidget
        if (guideWidget != null) {
            guideWidget.show();
        }
    }

    /**
     * Uses the given parent as the container when it is a ViewGroup and returns null otherwise;
     * the super call's return value is discarded.
     */
    override fun createContainer(componentId: Int, parentView: View?): ViewGroup? {
        super.createContainer(componentId, parentView)
        return if (parentView is ViewGroup) {
            parentView
        } else null
    }

    /**
     * 组件初始化方法
     * 
     * 创建DeviceStateView实例
     */
    override fun onInit() {
        // The view is created after the base init, using the current page id and view mode; later
        // mode changes are applied in onConfigurationChanged.
        super.onInit()
        // 创建设备状态视图组件
        deviceStateView = NewGuideManager.getInstance().createDeviceStateView(uiContext.getActivity(), pageId, uiContext.getViewMode())
    }

    /**
     * 组件释放方法
     * 
     * 释放设备状态视图资源，清空视图引用
     */
    override fun onRelease() {
        super.onRelease()
        // The view is released before the reference is cleared so it can free its resources;
        // clearing the reference turns later API calls into no-ops.
        deviceStateView?.release()
        deviceStateView = null
    }
    override fun getComponentName(): String {
        return "RGDeviceStateComponent"
    }

    /**
     * 配置变化处理方法
     * 
     * 重新配置设备状态视图
     * 
     * @param config 配置变化信息
     */
    override fun onConfigurationChanged(config: Configuration?) {
        super.onConfigurationChanged(config)
        
        // The layout is updated for the page and orientation first, then the view mode is
        // reapplied only if the view is a ShowableView.
        deviceStateView?.updateLayout(pageId, orientation)
        val guideWidget: ShowableView? = deviceStateView as? ShowableView
        guideWidget?.updateViewMode(uiContext.getViewMode())

    }


    /**
     * API请求处理方法
     * 
     * 处理设备状态相关API请求：
     * - 1000001、1000002: 按条件显示设备状态
     * - 10001: 显示设备状态
     * - 10002: 隐藏设备状态
     * - 10003: 查询设备状态显示状态
     * 
     * @param request API请求对象
     * @return API处理结果，查询请求返回布尔值，显示和隐藏请求返回null
     */
    override fun handleApi(request: ApiRequest): ApiResult? {
        return when (request.getApiId()) {
            // Both ids take the gated path, which, unlike 10001, also honours
            // isDeviceStateBlocked.
            1000001, 1000002 -> {
                showIfAllowed()
                null
            }
            10001 -> {
                showDeviceStateView2()
                null
            }
            10002 -> {
                hideDeviceStateView()
                null
            }
            // Only the query returns a result; the show and hide branches return null, and unknown
            // ids go to the base class.
            10003 -> {
                // 查询设备状态显示状态
                ApiResult.obtain().setResult(isDeviceStateVisible())
            }
            else -> super.handleApi(request)
        }
    }
}
