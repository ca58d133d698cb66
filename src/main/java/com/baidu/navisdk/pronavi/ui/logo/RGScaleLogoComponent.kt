/*
 * Drives the on-map scale view from state-machine events and API requests, and reports each mode
 * switch, nearby-search switch and scale update to ScaleLogoViewModel when the context provides
 * one. The ScaleView is created lazily, only on NaviReady, Highway, SimpleGuide or Voice events or
 * API ids 1000001 and 1000002. Until then, and after onDestroy, every call on the view does
 * nothing, but the view model is still notified. The scale mode set through API 10003 is cached so
 * it can be reapplied after a configuration change.
 */
package com.baidu.navisdk.pronavi.ui.logo

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.vm.view.ScaleLogoViewModel
import com.baidu.navisdk.ui.routeguide.asr.RouteAsrManager
import com.baidu.navisdk.ui.routeguide.mapmode.subview.ScaleView
import com.baidu.navisdk.ui.routeguide.model.RouteGuideSetting
import com.baidu.navisdk.util.common.LogModule

class RGScaleLogoComponent(context: RGUiContext): RGUiComponent<RGUiContext>(context) {

    /**
     * Last scale mode received through API 10003, starting at 0. onConfigurationChanged reapplies
     * it to the view after the layout update.
     */
    private var scaleMode = 0
    /**
     * Null before initScaleView and again after onDestroy; every use goes through a safe call.
     */
    private var scaleView: ScaleView? = null

    override fun getContainer(index: Int, componentsRootView: View?): ViewGroup? {
        super.getContainer(index, componentsRootView)
        // The root itself is the container only when it is a ViewGroup; any other view, or null,
        // gives null.
        return if (componentsRootView is ViewGroup) {
            componentsRootView
        } else {
            null
        }
    }

    override fun getName(): String {
        return "RGScaleLogoComponent"
    }

    override fun onFsmEvent(category: String?, eventName: String?, bundle: Bundle?) {
        super.onFsmEvent(category, eventName, bundle)
        // Mode 1 is set on NaviReady, SimpleGuide, Voice and EnlargeRoadmap, and mode 2 on
        // BrowseMap, NearbySearch and DynamicLayer. EnlargeRoadmap and the browse events do not
        // create the view, so before a creating event they only reach the view model.
        when(eventName) {
            "NaviReady" -> {
                initScaleView()
                updateScale()
                switchScaleViewMode(1)
            }
            "BrowseMap" -> {
                // The switch runs when the category is not "BrowseMap", or when the bundle carries
                // "orientation_change" or the run_event value tested in shouldSkipBrowseMap.
                if (!shouldSkipBrowseMap(category, bundle)) {
                    switchScaleViewMode(2)

                    // In browse-like states the scale is refreshed only while route ASR is active.
                    if (RouteAsrManager.getInstance().isActive()) {
                        updateScale()
                    }
                }
            }
            "NearbySearch" -> {
                switchScaleViewMode(2)

                if (RouteAsrManager.getInstance().isActive()) {
                    updateScale()
                }
            }
            "Highway" -> {
                initScaleView()
                updateScale()
            }
            "IndoorPark" -> {
                hideScaleLevelAndLogo()
            }
            "ArriveDest" -> {
                hideScaleLevelAndLogo()
            }
            "SimpleGuide" -> {
                initScaleView()
                updateScale()
                switchScaleViewMode(1)
            }
            "Voice" -> {
                initScaleView()
                updateScale()
                switchScaleViewMode(1)
            }
            "EnlargeRoadmap" -> {
                // The scale refresh is skipped while the nav state is "NAV_STATE_OPERATE", but the
                // mode switch below still runs.
                if ("NAV_STATE_OPERATE" != RouteGuideSetting.getInstance().getNavState()) {
                    updateScale()
                }
                switchScaleViewMode(1)
            }
            "Colladamap" -> {
                if ("NAV_STATE_OPERATE" != RouteGuideSetting.getInstance().getNavState()) {
                    updateScale()
                }
            }
            "DynamicLayer" -> {
                switchScaleViewMode(2)
                // The mode is switched and reported to the view model before the view is hidden.
                hideScaleLevelAndLogo()
            }
        }
    }

    override fun onOrientationChange(hasOrientationChange: Boolean) {
        super.onOrientationChange(hasOrientationChange)
        scaleView?.onOrientationChanged(hasOrientationChange)
    }

    override fun onDestroy() {
        super.onDestroy()
        scaleView?.destroy()
        scaleView = null
    }


    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // The cached scaleMode is reapplied after the layout update.
        scaleView?.updateLayout(scaleParams, scaleState)
        scaleView?.setScaleMode(scaleMode)
        // 重新横竖屏时恢复状态
        if (context.isState("BrowseMap")) {
            switchScaleViewMode(2)
        }
    }

    override fun execute(api: ApiRequest): ApiResult? {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(TAG, "execute: $api")
        when(api.getApiId()) {
            10003 -> {
                scaleMode = api.getInt("paramA")
                scaleView?.setScaleMode(scaleMode)
            }
            10004 -> {
                switchScaleViewMode(api.getInt("paramA"))
            }
            1000001 -> {
                initScaleView()
                updateScale()
            }
            1000002 -> {
                initScaleView()
                updateScale()
            }
            10001 -> {
                updateScale()
            }
            10002 -> {
                switchNearbySearchMode(api.getInt("paramA"))
            }
            else -> {
                // Only unhandled ids return the base class result; every handled id falls through
                // to null.
                return super.execute(api)
            }
        }
        return null
    }

    private fun switchScaleViewMode(mode: Int) {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(TAG, "switchScaleViewMode: $mode")
        // The view model is notified even when the view has not been created yet.
        scaleView?.setScaleViewMode(mode)
        context.getViewModel(ScaleLogoViewModel::class.java)?.onScaleViewModeChanged(mode)
    }

    private fun switchNearbySearchMode(mode: Int) {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(TAG, "nearbySearchSwitchMode: $mode")
        scaleView?.setNearbySearchMode(mode)
        context.getViewModel(ScaleLogoViewModel::class.java)?.onNearbySearchModeChanged(mode)
    }

    private fun updateScale() {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(TAG, "updateScale: ")
        scaleView?.updateScale()
        context.getViewModel(ScaleLogoViewModel::class.java)?.onScaleUpdated()
    }

    private fun initScaleView() {
        // Creates the view at most once; repeated init events reuse it until onDestroy clears the
        // field.
        if (scaleView == null) {
            scaleView = ScaleView(context.getRootView(), context, scaleParams)
        }
    }

    private fun hideScaleLevelAndLogo() {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(TAG, "hideScaleLevelAndLogo ")
        // Only the view is hidden; the view model is not told.
        scaleView?.hide()
    }

    // 进入浏览态时是否跳过比例尺模式切换
    private fun shouldSkipBrowseMap(category: String?, bundle: Bundle?): Boolean {
        // Example: category "BrowseMap" with a null bundle gives true, so the switch is skipped; a
        // bundle containing "orientation_change" gives false, so it runs. Any other category
        // always gives false.
        if ("BrowseMap" == category) {
            return bundle == null || (!bundle.containsKey("orientation_change")
                    && bundle.getString("run_event", "") != "退出语音态")
        }
        return false
    }
}
