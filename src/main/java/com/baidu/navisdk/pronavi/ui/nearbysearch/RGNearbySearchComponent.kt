/*
 * Manages the along-route search UI during navigation: a category filter view drawn with the map
 * view, and a subview, both placed in the root container. Other components drive it through
 * numbered API requests in handleApi, while events, commands, back presses and lifecycle callbacks
 * hide or reset the two views. Both views are created lazily and held in nullable fields.
 * RouteGuideSetting.nearbySubviewShowing records whether the subview should be visible, so it can
 * be rebuilt after a configuration change. Route-search loading switches the filter view to its
 * loading state and asks the bottom bar and bucket group components to change, then reverses those
 * steps when loading ends.
 */
package com.baidu.navisdk.pronavi.ui.nearbysearch

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.adapter.impl.LogHelper
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.MapViewProvider
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.module.newguide.settings.NewGuideSettings
import com.baidu.navisdk.module.pronavi.NaviCallback
import com.baidu.navisdk.module.routepreference.RoutePreferenceHelper
import com.baidu.navisdk.module.vehiclemanager.VehicleManager
import com.baidu.navisdk.poisearch.PoiSearchHelper
import com.baidu.navisdk.poisearch.model.PoiSearchModel
import com.baidu.navisdk.pronavi.data.vm.RGNearbySearchVM
import com.baidu.navisdk.pronavi.logic.func.routeplan.RGRoutePlanFunc
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.RouteAsrManager
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.XDVoiceBusiness
import com.baidu.navisdk.ui.routeguide.control.RGControlManager
import com.baidu.navisdk.ui.routeguide.control.RGTtsControl
import com.baidu.navisdk.ui.routeguide.mapmode.subview.NearbySearchSubview
import com.baidu.navisdk.ui.routeguide.mapmode.subview.NearbySearchView
import com.baidu.navisdk.ui.routeguide.model.RGViewStateModel
import com.baidu.navisdk.ui.routeguide.model.RouteGuideSetting
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic

/**
 * 导航中的沿途搜索组件
 */
class RGNearbySearchComponent(uiContext: RGUiContext) : RGUiComponent<RGUiContext>(uiContext),
    MapViewProvider {

    /**
     * 沿途搜索筛选框View
     */
    private var nearbySearchView: NearbySearchView? = null

    /**
     * 子界面
     */
    private var subview: NearbySearchSubview? = null

    override fun getTag(): String {
        return "RGNearbySearchComponent"
    }

    /**
     * 处理各种api
     */
    override fun handleApi(apiRequest: ApiRequest): ApiResult? {
        // Each known id runs one action and then reaches the final return null. Only 10003 returns
        // a value: a boolean telling whether the subview is showing. Unknown ids go to the base
        // class.
        when (apiRequest.apiId) {
            10001 -> {
                showSubview()
            }

            10002 -> {
                resetSubview()
            }

            10003 -> {
                return ApiResult.create().setData(isSubviewShowing())
            }

            10004 -> {
                showNearbySearchView()
            }

            10005 -> {
                hideNearbySearchView()
            }

            10006 -> {
                // 10006 reads its boolean from "paramA"; true puts the filter view in its normal
                // state and false in its loading state.
                setLoadingState(apiRequest.getBooleanParam("paramA"))
            }

            10007 -> {
                showRouteSearchLoading()
            }

            10008 -> {
                hideRouteSearchLoading()
            }

            else -> {
                return super.handleApi(apiRequest)
            }
        }
        return null
    }

    /**
     * The base class attaches first. The root view is handed back as the container only when it is
     * a ViewGroup; otherwise the caller gets null.
     */
    override fun attachView(containerId: Int, rootView: View?): ViewGroup? {
        super.attachView(containerId, rootView)
        if (rootView is ViewGroup) {
            return rootView
        }
        return null
    }

    override fun onEvent(name: String?, source: String?, params: Bundle?) {
        super.onEvent(name, source, params)
        // Dispatches on the event source rather than the name. The simple-guide source only hides
        // the filter view, while the listed sources hide the subview and clear its showing flag.
        // Other sources do nothing here.
        when (source) {
            "SimpleGuide" -> {
                hideNearbySearchView()
            }

            "IndoorPark", "ArriveDest", "Voice", "Colladamap", "EnlargeRoadmap" -> {
                resetSubview()
            }
        }
    }

    override fun onCommand(name: String?, source: String?, params: Bundle?) {
        super.onCommand(name, source, params)
        // Any command named "NearbySearch" hides the filter view, whatever its source or params.
        if (name == "NearbySearch") {
            hideNearbySearchView()
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Both views are told of the change. Either may be null if it was never created or was
        // disposed.
        subview?.onVisibilityChanged(visible)
        nearbySearchView?.onVisibilityChanged(visible)
    }

    override fun onDestroy() {
        // Disposing and nulling the subview means a later showSubview builds a fresh one instead
        // of reusing the disposed instance.
        super.onDestroy()
        if (subview != null) {
            subview!!.dispose()
            subview = null
        }
    }

    override fun onPause() {
        super.onPause()
        if (subview != null) {
            subview!!.onPause()
        }
    }

    override fun onBackPressed(): Boolean {
        //优先处理地图SubView
        if (isSubviewShowing() && RouteGuideManager.getInstance().getRoutePlanHelper()
                .shouldBackToRoutePlan(RoutePreferenceHelper.getPreference(VehicleManager.getInstance().getVehicle()))
        ) {
            resetSubview()
            val resultType = RoutePreferenceHelper.getPreference(VehicleManager.getInstance().getVehicle())
            // The subview is already hidden here. This branch is taken only when the helper allows
            // going back to route planning for the vehicle's route preference.
            if (RouteGuideManager.getInstance().getRoutePlanHelper().shouldBackToRoutePlan(resultType)) {
                // Records the route preference value as a string in the user-op statistic before
                // returning to route planning. If the route plan func is absent, only the TTS
                // reset runs.
                UserOpStatistic.getInstance()
                    .add("3.5.a", Integer.toString(resultType), "1", null)
                val func = uiContext.getFunc("RGRoutePlanFunc") as RGRoutePlanFunc?
                func?.onBackToRoutePlan()
                RGTtsControl.getInstance().reset(
                    false,
                    false,
                    false
                )
            }
            return true
        } else if (isSubviewShowing()) {
            // When the subview is shown but route planning is not the back target, the subview is
            // hidden and the guidance views are reset. RGScaleLogoComponent then gets API 10004
            // with param 2, and the views are refreshed with true.
            resetSubview()
            RGControlManager.getInstance().resetViews()
            LogHelper.buildApi(
                uiContext,
                "RGScaleLogoComponent",
                10004
            )
                .putParam(2)
                .send()
            RGControlManager.getInstance().updateViews(true)
            return true
        }
        return super.onBackPressed()
    }

    /**
     * 配置变化时回调
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any existing subview is disposed on a configuration change and rebuilt only if the saved
        // showing flag is still set. The filter view is kept and laid out again with the current
        // map view and map state.
        if (subview != null) {
            subview!!.dispose()
            subview = null
        }
        if (RouteGuideSetting.nearbySubviewShowing) {
            showSubview()
        }
        if (nearbySearchView != null) {
            nearbySearchView!!.onConfigurationChanged(mapView, mapState)
        }
    }

    override fun getSubviews(): Array<View>? {
        return if (nearbySearchView != null) {
            nearbySearchView!!.getViews()
        } else {
            null
        }
    }

    /**
     * 显示Filter View
     */
    private fun showNearbySearchView() {
        // Guards run in this order: feature switch, destination editing, empty category, missing
        // map view, and then whether the category has a filter. Every failure after the feature
        // switch hides any existing filter view before returning.
        if (!FunctionSwitch.FUNC_NEARBY_SEARCH.isEnabled()) {
            return
        }
        if (XDVoiceBusiness.getInstance().isModifyingDest()) {
            hideNearbySearchView()
            LogUtil.e(tag, "修改终点状态，不显示筛选框")
            return
        }
        LogUtil.e(tag, "onStart show nearby search view")
        if (TextUtils.isEmpty(PoiSearchModel.getInstance().getCategory())) {
            hideNearbySearchView()
            return
        }
        if (mapView == null) {
            hideNearbySearchView()
            return
        }
        if (!PoiSearchHelper.shouldShowFilter(
                PoiSearchModel.getInstance()
                    .getCategory()
            )
        ) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(
                    tag, "should not show filter view, category is "
                            + PoiSearchModel.getInstance().getCategory()
                )
            }
            hideNearbySearchView()
            return
        }
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(
                tag, "show nearby search view, category is "
                        + PoiSearchModel.getInstance().getCategory() + " "
            )
        }
        // In landscape the offset is the filter width plus the panel shadow's left offset; for
        // example, 300 px + 12 px gives 312 px. In portrait 0 is sent.
        val rgInfo_recom_offset_x =
            if (uiContext.isLandscape()) JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_rg_nearby_search_filter_width) + JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_rg_guide_panel_shadow_left)
            else 0
        // The offset is sent before the filter view is shown, so RGScaleLogoComponent is updated
        // even when the view already exists.
        LogHelper.buildApi(
            uiContext,
            "RGScaleLogoComponent",
            10003
        )
            .putParam(rgInfo_recom_offset_x)
            .send()
        // The first show creates the view with the current category; later shows reuse it and only
        // swap the category.
        if (nearbySearchView == null) {
            nearbySearchView = NearbySearchView(
                uiContext.getContext(),
                mapView,
                uiContext.getRootContainer(),
                PoiSearchModel.getInstance()
                    .getCategory()
            )
        } else {
            nearbySearchView!!.updateCategory(
                PoiSearchModel.getInstance()
                    .getCategory()
            )
        }
        nearbySearchView!!.show()
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(tag, "nearby search view showed: ")
        }
    }

    /**
     * 显示子view
     */
    private fun showSubview() {
        // Creates the subview lazily, on first show or after it was disposed.
        if (subview == null) {
            subview = NearbySearchSubview(
                uiContext,
                uiContext.getContext(), mapView, uiContext.getRootContainer()
            )
        }
        if (subview != null) {
            // The flag is set before showing so onConfigurationChanged can rebuild the subview.
            // Float views are hidden first when the view-state model reports expanded.
            RouteGuideSetting.nearbySubviewShowing = true
            if (RGViewStateModel.getInstance().isExpanded()) {
                RGControlManager.getInstance().hideFloatViews()
            }
            subview!!.show()
        }
    }

    /**
     * 隐藏Filter View
     */
    private fun hideNearbySearchView() {
        // Does nothing if the filter view was never created.
        if (nearbySearchView != null) {
            nearbySearchView!!.hide()
        }
    }

    /**
     * 显示路线搜索中的等待状态
     */
    private fun showRouteSearchLoading() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(tag, "showRouteSearchLoading: ")
        }
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(tag, "nearby search is loading: ")
        }
        val descText: String =
            UiUtils.getString(
                R.string.nsdk_string_nearby_search_loading_route_poi
            )
        // False switches the filter view into its loading state. The callback passed to the bottom
        // bar undoes this through restoreAfterSearch.
        setLoadingState(false)
        // The lambda is converted to NaviCallback. `this` inside it is this component, so
        // restoreAfterSearch acts on it when the bottom bar invokes the callback.
        showBottomBarText(descText) { restoreAfterSearch(this) }
        // The bucket group is hidden only when NewGuideSettings has an instance and the guide
        // config enables bucket groups. hideRouteSearchLoading checks the same condition before
        // showing it again.
        if (NewGuideSettings.getInstance() != null && RouteGuideManager.getInstance()
                .getGuideModel().getConfig().isBucketGroupEnabled()
        ) {
            //隐藏桶子组件
            setBucketGroupVisible(false)
        }
    }

    /**
     * Reading this property sends show_type 4 to API 10107 of the bottom bar status component. It
     * yields Unit and is read only for that side effect, which is why hideRouteSearchLoading names
     * it as a bare expression.
     */
    private val bottomStatus: Unit
        /**
         * 隐藏 底部bar状态
         */
        private get() {
            // Each step is a safe call, so nothing is sent if the API center or either child is
            // null.
            uiContext.apiCenter
                ?.getChild("RGBottomBarStatusComponent")?.getChild(10107)
                ?.putParam("show_type", 4)?.send()
        }

    /**
     * Ends the route-search state in three steps. It notifies the ASR manager, marks loading
     * finished on the view model if one exists, and returns the filter view to its normal state.
     */
    private fun restoreAfterSearch(component: RGNearbySearchComponent) {
        RouteAsrManager.getInstance().onRouteSearchEnd()
        val vm =
            component.uiContext.getViewModel(RGNearbySearchVM::class.java)
        vm?.setLoadingFinished(true)
        component.setLoadingState(true)
    }

    private fun hideRouteSearchLoading() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(tag, "hideRouteSearchLoading: ")
        }
        // Reverses showRouteSearchLoading. The filter view returns to normal, the bottom bar text
        // is cleared through bottomStatus, and the bucket group is shown again under the same
        // condition.
        setLoadingState(true)
        //隐藏提示文字
        bottomStatus
        if (NewGuideSettings.getInstance() != null && RouteGuideManager.getInstance()
                .getGuideModel().getConfig().isBucketGroupEnabled()
        ) {
            //显示桶子组件
            setBucketGroupVisible(true)
        }
    }

    private fun resetSubview() {
        // The flag is cleared even when no subview exists, so a later configuration change will
        // not recreate it.
        RouteGuideSetting.nearbySubviewShowing = false
        if (subview != null) {
            subview!!.hide()
        }
    }

    private fun isSubviewShowing(): Boolean {
        // False when the subview was never created or has been disposed.
        return subview != null && subview!!.isShowing()
    }

    private fun setLoadingState(normal: Boolean) {
        // True shows the regular filter state and false the loading state. Nothing happens without
        // a filter view.
        if (nearbySearchView != null) {
            nearbySearchView!!.setLoadingState(normal)
        }
    }

    private fun showBottomBarText(text: String, callback: NaviCallback) {
        // Uses the same bottom bar API 10107 as bottomStatus, but with show_type 3, the text and
        // the callback. The safe calls skip the send if any link in the chain is missing.
        uiContext.apiCenter
            ?.getChild("RGBottomBarStatusComponent")?.getChild(10107)
            ?.putParam("show_type", 3)
            ?.putParam("show_text", text)
            ?.putParam("show_callback", callback)?.send()
    }

    /**
     * 控制气泡组组件的显隐
     * @param visible
     */
    private fun setBucketGroupVisible(visible: Boolean) {
        // Sends the visibility flag as the only param to API 2016 of RGBucketGroupComponent.
        // Nothing is sent if the API center or child is missing.
        uiContext.apiCenter
            ?.getChild("RGBucketGroupComponent")
            ?.getChild(2016)
            ?.putParam(visible)?.send()
    }

}
