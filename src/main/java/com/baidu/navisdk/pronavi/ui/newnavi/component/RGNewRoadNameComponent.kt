/*
 * Shows the current road name during navigation through one MapModeSubview attached to this
 * component's container, and hides it in response to lifecycle callbacks, broadcast events and
 * view-model observers. onCreate builds the subview first and then binds view models:
 * RoadNameViewModel supplies the level, display flag and road name info, MultiRouteViewModel2
 * state refreshes the roadmap while navigating, and HighwayModel events can trigger a voice
 * announcement. A configuration change releases the subview, rebuilds it and reapplies its state
 * from the view model. Subview calls are null-safe, so they do nothing before onCreate.
 */
package com.baidu.navisdk.pronavi.ui.newnavi.component

import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.comapi.tts.TtsParams
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.MapViewProvider
import com.baidu.navisdk.pronavi.data.model.HighwayModel
import com.baidu.navisdk.pronavi.data.vm.RoadNameViewModel
import com.baidu.navisdk.pronavi.data.vm.multiroute.MultiRouteViewModel2
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview
import com.baidu.navisdk.util.common.LogModule

import gl.TextUtils2

class RGNewRoadNameComponent(context: RGUiContext) :
    RGUiComponent<RGUiContext>(context),
    MapViewProvider {
    private var subview: MapModeSubview? = null
    private var roadNameViewModel: RoadNameViewModel? = null

    /**
     * The key and the trigger are matched separately, so one event can act on both. The
     * "EnlargeRoadmap" key enlarges the roadmap, while the "EnlargeRoadmap" trigger shows the road
     * name again, if allowed, and restores the roadmap. Both roadmap actions happen only in
     * displayMode 2.
     */
    override fun onEventReceived(key: String?, trigger: String?, extras: Bundle?) {
        super.onEventReceived(key, trigger, extras)
        when (key) {
            "EnlargeRoadmap" -> {
                if (this.displayMode == 2) {
                    subview?.enlargeRoadmap()
                }
            }

            else -> {}
        }
        when (trigger) {
            "EnlargeRoadmap" -> {
                if (shouldShowRoadName()) {
                    subview?.showRoadName(getRoadNameInfo())
                }
                if (this.displayMode == 2) {
                    subview?.restoreRoadmap()
                }
            }

            "DynamicLayer",
            "BrowseMap",
            "NearbySearch",
            "ArriveDest",
            "NaviReady" -> {
                subview?.hide()
            }

            "SimpleGuide",
            "Highway" -> {
                if (shouldShowRoadName()) {
                    subview?.showRoadName(getRoadNameInfo())
                }
            }

            "IndoorPark" -> {
                // The IndoorPark trigger hides the name unless the key is "IndoorParkBrowse", so
                // browsing an indoor park keeps it on screen.
                if ("IndoorParkBrowse" != key) {
                    subview?.hide()
                }
            }

            "Voice" -> {
                subview?.hide()
            }

            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldShowRoadName()) {
            subview?.showRoadName(getRoadNameInfo())
        }
    }

    override fun onPause() {
        super.onPause()
        subview?.hide()
    }

    /**
     * The subview is created before the observers are bound because every observer callback works
     * on the subview; in the other order, early callbacks would be skipped by the null-safe calls.
     */
    override fun onCreate() {
        super.onCreate()
        createSubview()
        bindViewModels()
    }

    override fun onStop() {
        super.onStop()
        subview?.stop()
    }


    override fun getComponentName(): String {
        return "RGNewRoadNameComponent"
    }


    override fun getContainerId(): Int {
        return R.id.bnav_rg_cur_road_name_container
    }

    private fun bindViewModels() {

        roadNameViewModel = context.getViewModel(RoadNameViewModel::class.java)

        roadNameViewModel?.let {
            it.level.observe(this) { level -> applyRoadNameLevel(level) }
            it.displayFlag.observe(this) { visible -> applyVisibility(visible) }
        }
        val multiRouteViewModel = context.getViewModel(MultiRouteViewModel2::class.java)
        multiRouteViewModel?.let {
            it.state.observe(this) { enabled -> applyDisplayFlag(enabled) }
        }
        // The highway observer is registered only when findViewModel returns a model; a null
        // result binds nothing.
        context.findViewModel(HighwayModel::class.java)?.let {
            it.events.observe(this) { event -> handleHighwayEvent(it, event) }
        }


    }


    private fun refreshSubview() {
        subview?.let {
            // A missing view model or level value falls back to level 0, the same default that
            // applyRoadNameLevel uses.
            val level = roadNameViewModel?.level?.value ?: 0
            it.setLevel(level)
            if (shouldShowRoadName()) {
                it.showRoadName(getRoadNameInfo())
            } else {
                it.hide()
            }
        }
    }


    private fun getRoadNameInfo() = roadNameViewModel?.roadNameInfo?.value

    // Shown by default while the view model is not yet available
    private fun shouldShowRoadName(): Boolean {
        // A null view model or display flag gives true, so the name is shown.
        return roadNameViewModel?.displayFlag?.isEnabled() ?: true
    }


    companion object {

        /**
         * These are private extension functions in the companion, so they can reach the
         * component's private subview and helpers.
         */
        private fun RGNewRoadNameComponent.applyVisibility(visible: Boolean?) {
            if (visible == true) {
                subview?.showRoadName(getRoadNameInfo())
            } else {
                subview?.hide()
            }
        }

        /**
         * The roadmap is refreshed only while navigating, whatever value of enabled arrives.
         */
        private fun RGNewRoadNameComponent.applyDisplayFlag(enabled: Boolean?) {
            if (navigationState.isNavigating) {
                subview?.refreshRoadmap()
            }
        }

        private fun RGNewRoadNameComponent.applyRoadNameLevel(level: Int?) {
            subview?.setLevel(level ?: 0)
        }

        private fun RGNewRoadNameComponent.handleHighwayEvent(
            highway: HighwayModel,
            brand: HighwayModel.HighwayEvent?,
        ) {
            val roadNameInfo = highway.getRoadNameInfo()
            val playText = roadNameInfo?.ttsText

            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(
                    logTag,
                    "RGHighwayM state: " + brand + ", playText: [" + playText + "]"
                )
            }
            // Only ENTER events whose text is non-null and not blank can be announced.
            if ((brand == HighwayModel.HighwayEvent.ENTER) && playText != null && !TextUtils2.isBlank(
                    playText
                )
            ) {
                // 播报间隔判断
                val currentTime = System.currentTimeMillis()
                val disTime = currentTime - BNSettingManager.getHighwayPlayTtsTime()
                // The limit is 1000*60*60*24 = 86,400,000 ms. If the last announcement was 20
                // hours ago, disTime is 72,000,000, so only the log line runs. The stored time
                // changes only when something is played, so skipped attempts do not move the
                // window.
                if (disTime > 1000 * 60 * 60 * 24) {
                    // 播报并更新间隔时间
                    TTSPlayerControl.playTTS(
                        TtsParams.Builder(playText)
                            .setInterrupt(true)
                            .build()
                    )
                    BNSettingManager.putHighwayPlayTtsTime(currentTime)
                } else if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(
                        logTag,
                        "RGHighwayM:播报间隔小于24小时，不播报"
                    )
                }
            }
        }
    }

    /**
     * Returns null until the subview exists.
     */
    override fun getViews(): Array<View>? {
        return subview?.getViews()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        subview?.setVisible(visible)
    }


    override fun onApiRequest(api: ApiRequest): ApiResult? {
        when (api.code) {
            // Code 11111 returns the subview itself as data. Every other code returns null.
            11111 -> {
                return ApiResult.create()
                    .withData(subview)
            }
        }
        return null
    }


    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // The old subview is released before a new one is attached to the same container. The new
        // one then gets refreshRoadmap, and refreshSubview restores its level and visibility.
        subview?.release()
        createSubview()
        subview?.refreshRoadmap()
        refreshSubview()
    }

    private fun createSubview() {
        subview =
            MapModeSubview(context, context.mapView, context.mapConfig, context.mapState).apply {
                attach(containerView)
            }
    }

    override fun onRelease() {
        super.onRelease()
        subview?.release()
    }
}
