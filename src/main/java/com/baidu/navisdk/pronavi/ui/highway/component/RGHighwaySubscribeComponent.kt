/*
 * Shows and hides a highway service-area panel inside the navigation content container, using
 * either a list view or an ID-driven detail view. Which of the two is in use is decided once in
 * onStart and stored in talosSwitchOn; every show, hide and visibility check branches on that
 * flag. External callers drive the panel through handleApiCall, which runs show and hide on the
 * main thread and only does so while the service-area function switch is on. The Back key is
 * consumed to close whichever view is showing, and lifecycle, orientation and visibility events
 * are forwarded to the views.
 */
package com.baidu.navisdk.pronavi.ui.highway.component

import android.content.res.Configuration
import android.os.Looper
import com.baidu.navisdk.NavFeatureFlags
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.module.cloudconfig.CloudConfig
import com.baidu.navisdk.module.newguide.NewGuideManager
import com.baidu.navisdk.pronavi.util.NaviUtils
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.highway.view.HighwayDetailView
import com.baidu.navisdk.pronavi.ui.highway.view.HighwayListView
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteWorker
import util.BundleUtils

class RGHighwaySubscribeComponent(context: RGUiContext) : RGUiModuleGroup<RGUiContext>(context) {

    private var listView: HighwayListView? = null
    private var detailView: HighwayDetailView? = null

    /**
     * Stays false until onStart runs, so any call before then takes the list-view path.
     */
    private var talosSwitchOn: Boolean = false

    /**
     * The detail view is chosen only when the feature flags are enabled, the navi mode is neither
     * 2 nor 3, and the cloud key "talos_switch_service_list" is true; a missing key counts as
     * false.
     */
    private fun isTalosSwitchEnabled(): Boolean {
        val navFlagsConfigEnable = NavFeatureFlags.isEnabled()
        if (!navFlagsConfigEnable) {
            return false
        }
        val modeCVCC = (getContext().getNaviMode() == 2 || getContext().getNaviMode() == 3)
        if (modeCVCC) {
            return false
        }
        return CloudConfig.getInstance().getBoolean("talos_switch_service_list", false)
    }

    /**
     * 隐藏当前激活的视图（列表视图或详情视图，根据Talos开关状态决定）
     */
    private fun hideActiveView(): Boolean {
        return if (talosSwitchOn) {
            hideDetailView()
        } else {
            hideListView()
        }
    }

    /**
     * 列表视图正在显示时将其隐藏
     * @return 总是返回true
     */
    private fun hideListView(): Boolean {
        if (listView?.isShowing() == true) {
            listView?.hide()
        }
        return true
    }

    /**
     * 详情视图正在显示时将其隐藏
     * @return 总是返回true
     */
    private fun hideDetailView(): Boolean {
        if (detailView?.isShowing() == true) {
            detailView?.hide()
        }
        return true // 详情视图总是返回true
    }

    /**
     * 检查当前激活的视图是否正在显示
     * @return 当前激活的视图是否可见
     */
    private fun isActiveViewShowing(): Boolean {
        return if (talosSwitchOn) {
            detailView?.isShowing() ?: false
        } else {
            listView?.isShowing() ?: false
        }
    }



    /**
     * 显示指定ID的详情视图
     * @param id 传给详情视图的ID
     * @return 详情视图是否可见
     */
    private fun showDetailViewForId(id: String?): Boolean {
        // Created lazily on first use and kept afterwards, so later calls reuse the same instance.
        if (detailView == null) {
            detailView = HighwayDetailView(getContext(), this, getContext().getContentContainer())
        }
        // The ID goes into the view only when it is not already showing; a second call with
        // another ID while visible leaves the current content unchanged.
        if (detailView?.isShowing() == false) {
            val bundle = BundleUtils.create("id", id)
            detailView?.show(bundle)
        }
        return detailView?.isShowing() ?: false
    }

    /**
     * 统一入口：根据参数显示对应的视图
     * @param serviceId 服务区ID（可选）
     * @return 视图是否可见
     */
    private fun showViewForId(serviceId: String?): Boolean {
        // Only the detail view uses serviceId; the list view ignores it.
        return if (talosSwitchOn) {
            showDetailViewForId(serviceId)
        } else {
            ensureListView()
        }

    }

    /**
     * 确保列表视图存在且可见
     * @return 列表视图是否可见
     */
    private fun ensureListView(): Boolean {
        if (listView == null) {
            listView = HighwayListView(getContext(), getContext().getContentContainer(), NewGuideManager.getInstance().getGuideMode(), NaviUtils.isCarNavi)
        }
        if (listView?.isShowing() == false) {
            listView?.show()
        }
        return listView?.isShowing() ?: false
    }

    override fun onStart() {
        super.onStart()
        // Read once per start, so a config change takes effect only at the next onStart.
        talosSwitchOn = isTalosSwitchEnabled()
    }

    override fun onStop() {
        super.onStop()
        detailView?.release()
    }

    override fun onPause() {
        super.onPause()
        detailView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        detailView?.onResume()
    }

    override fun getComponentName() = "RGHighwaySubscribeComponent"

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        
        // Both views get the new orientation, even the inactive one, because either may already
        // exist.
        listView?.onOrientationChanged(getContext().getContentContainer(), newConfig.orientation)
        detailView?.onOrientationChanged(getContext().getContentContainer(), newConfig.orientation)
    }

    /**
     * 当前页面可见性变化时回调
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        detailView?.onVisibilityChanged(isVisible)
    }

    override fun onBackPressed(): Boolean {
        // Back is consumed only when the active view is visible; otherwise it passes to the parent
        // group.
        if (isActiveViewShowing()) {
            hideActiveView()
            return true
        }
        return super.onBackPressed()
    }

    override fun handleApiCall(api: ApiRequest): ApiResult? {
        // With the service-area switch off, none of the types below is handled here.
        if(!FunctionSwitch.FUNC_SERVICE_AREA.isEnabled()){
            return super.handleApiCall(api)
        }
        when (api.getType()) {
            1 -> {
                // 按参数中的ID打开视图
                val id = api.getString("paramA")
                val runShowViewForId = { 
                    showViewForId(id)
                }
                
                // On the main thread the real visibility is returned. Off it, the work is posted
                // and true is returned at once, before the view has actually been shown or hidden.
                return if (Looper.getMainLooper() == Looper.myLooper()) {
                    val showViewForId = runShowViewForId()
                    ApiResult.create().setResult(showViewForId)
                } else {
                    LiteWorker.runOnMainThread(object : LiteTask<Unit>("") {
                        override fun run() {
                            runShowViewForId()
                        }
                    })
                    ApiResult.create().setResult(true)
                }
            }
            2 -> {
                val runHideActiveView = { hideActiveView() }
                // 隐藏当前视图
                return if (Looper.getMainLooper() == Looper.myLooper()) {
                    val hideActiveView = runHideActiveView()
                    ApiResult.create().setResult(hideActiveView)
                } else {
                    LiteWorker.runOnMainThread(object : LiteTask<Unit>("") {
                        override fun run() {
                            runHideActiveView()
                        }
                    })
                    ApiResult.create().setResult(true)
                }
            }
            3 -> {
                // Unlike types 1 and 2, this is read on the calling thread without switching to
                // the main thread.
                val result = isActiveViewShowing()
                return ApiResult.create().setResult(result)
            }
            else -> {}
        }
        return super.handleApiCall(api)
    }
}
