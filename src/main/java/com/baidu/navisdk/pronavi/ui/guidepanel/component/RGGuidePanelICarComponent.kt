/*
 * Shows this guide panel only in landscape and hides it in portrait, building on the 2D guide
 * panel component. onResume and every configuration change choose showICarPanel or hideICarPanel
 * by orientation. Showing fills the view from RouteGuideVm, subscribes laneLineObserver, reveals
 * the container and map layers, and rebuilds the bottom panel. Hiding undoes each of these steps.
 * panelOffset is shared: onApiCall sets it, and onConfigurationChanged reapplies it when the last
 * navi event action was "EnlargeRoadmap".
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.component

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.newguide.settings.NewGuideSettings
import com.baidu.navisdk.module.newguide.subviews.guides.GuideSubview
import com.baidu.navisdk.pronavi.data.vm.DisplayStateViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.RouteGuideVm
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.RGGuidePanelICarView
import com.baidu.navisdk.pronavi.ui.guidepanel.helper.BottomContainerListener
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeController
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

class RGGuidePanelICarComponent(context: RGUiContext) : RGGuidePanel2DComponent(context) {

    private var routeGuideVm: RouteGuideVm? = null

    /**
     * Set by onNaviEvent. It is true only while the most recent event action is "EnlargeRoadmap";
     * any other action, null included, clears it.
     */
    private var enlargeRoadmap: Boolean = false
    //地图下移量，初始值是panel高度
    private var panelOffset: Int = JarUtils.getResources()
        .getDimensionPixelOffset(R.dimen.nsdk_rg_guide_panel_icar_land_height) +
            JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_rg_guide_panel_icar_l_shadow_top)

    private fun showICarPanel() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "handleICarGuidePanelShow")
        }
        //显示界面和底板
        var guideModel = routeGuideVm?.liveData?.value
        // Car mode and view data are set only when data already exists. A uiType of 2 switches car
        // mode on and any other value switches it off; with no data the view waits for the
        // observer below.
        if (guideModel != null) {
            setCarMode(guideModel.uiType == 2)
            guideView?.updateData(guideModel)
        }

        // LiveData ignores a repeated observe of the same observer with the same owner, so
        // repeated show calls do not stack subscriptions.
        routeGuideVm?.liveData?.observe(this, laneLineObserver)

        mContainerView?.visibility = View.VISIBLE
        MapModeController.getInstance().showTrafficLayer()
        MapModeController.getInstance().showRouteLine()
        MapModeController.getInstance().showCarPoint()
        MapModeController.getInstance().showCompass()

        initBottomPanel()
        setPanelVisible(true)
        // In car mode the car point is left untouched; otherwise it follows
        // DisplayStateViewModel's visible flag, which defaults to hidden when absent.
        if (!isCarMode()) {//车尾态电车位置不显示
            var visible =
                context?.getViewModel(DisplayStateViewModel::class.java)?.visibleLiveData?.value ?: false
            guideView?.isCarPointVisible = visible
        }
    }

    /**
     * In landscape every call replaces bottomPanel with a new GuideSubview; in portrait one is
     * created only if none exists. refresh runs in both cases.
     */
    fun initBottomPanel() {
        if (bottomPanel == null || orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomPanel = GuideSubview(
                context.applicationContext,
                mContainerView,
                context.guideContext
            )
        }

        bottomPanel?.refresh()
    }

    /**
     * 横竖屏发生变化
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        guideView?.reset()
        // A null config counts as not landscape, so the panel is hidden.
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showICarPanel()
        } else {
            hideICarPanel()
        }

        // Reapplies the last panelOffset after show or hide, so an enlarged road map keeps its
        // offset across rotation.
        if(enlargeRoadmap){
            guideView?.setGuideVisibility(panelOffset,true)
        }
    }

    /**
     * Returns null for every command, handled or not.
     */
    override fun onApiCall(api: ApiRequest): ApiResult? {
        when (api.command) {
            20201 -> {
                // Stored so a later rotation with an enlarged road map reuses this offset instead
                // of the initial dimension sum.
                panelOffset = api.getInt("paramA")
                var visible = api.getBoolean("paramB")
                guideView?.setGuideVisibility(panelOffset,visible)
            }
            20200 -> {
                hideICarPanel()
            }
        }
        return null
    }

    private fun hideICarPanel() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "handleICarGuidePanelHide")
        }
        routeGuideVm?.liveData?.removeObserver(laneLineObserver)
        mContainerView?.visibility = View.GONE
        MapModeController.getInstance().hideTrafficLayer()
        MapModeController.getInstance().hideRouteLine()
        MapModeController.getInstance().hideCarPoint()
        MapModeController.getInstance().hideCompass()
        setPanelVisible(false)
    }

    /**
     * A new view is built when none exists or when viewType equals the landscape constant;
     * otherwise the stored one is reused. Either way the listener is fetched again through command
     * 30001.
     */
    override fun createGuidePanelView(viewType: Int, convertView: View?): View {
        var guideView =
            if (guideView == null || viewType == Configuration.ORIENTATION_LANDSCAPE) {
                RGGuidePanelICarView(context.applicationContext).apply {
                    setGuideView(this)
                }
            } else {
                getGuideView()
            }

        val result = NewGuideSettings.callApi(context, "RGMultiMapComponent", 30001)
        // If resultA is missing, the listener is set to null.
        guideView?.setBottomContainerListener(result?.get("resultA") as BottomContainerListener?)

        return guideView as RGGuidePanelICarView
    }

    override fun onNaviEvent(event: String?, action: String?, bundle: Bundle?) {
        super.onNaviEvent(event, action, bundle)
        if (action == "EnlargeRoadmap") {
            enlargeRoadmap = true
        } else {
            enlargeRoadmap = false
        }

    }

    override fun getModuleName(): String {
        return "GuidePanelICar"
    }

    override fun observeViewModel() {
        super.observeViewModel()
        routeGuideVm = context.getViewModel(RouteGuideVm::class.java)
        // In portrait no subscription is made here; showICarPanel adds it once the orientation
        // turns landscape.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            routeGuideVm?.liveData?.observe(this, laneLineObserver)
        }
    }

    override fun onEnter() {
        super.onEnter()
    }

    override fun onPause() {
        super.onPause()
        //回桌面的时候也不可见
        setPanelVisible(false)
    }

    /**
     * Reapplies the orientation rule after returning, since onPause forced the panel invisible.
     */
    override fun onResume() {
        super.onResume()
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showICarPanel()
        } else {
            hideICarPanel()
        }
    }

    /**
     *  设置面板是否可见
     */
    override fun setPanelVisible(visible: Boolean) {
        // Visibility is kept only in RouteGuideVm; with no view model yet, the call has no effect.
        routeGuideVm?.setVisible(visible)
    }

    override fun onAnimatorEnabledChanged(enable: Boolean) {
        super.onAnimatorEnabledChanged(enable)
        guideView?.setSupportAnimator(enable)
    }
}
