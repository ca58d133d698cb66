/*
 * Drives the HUD state in HudModel from route-guidance messages, route-plan results and the
 * listener returned by getFuncContext. Messages either toggle the shared HighwayDisplayState
 * visibility or, while HudModel.showFlag is true, build a bundle and pass it to pushHudData.
 * pushHudData is the only place that writes hudModel.stateData. Route-info messages merge into the
 * long-lived hudBundle, so values from earlier messages stay until they are overwritten.
 */
package com.baidu.navisdk.pronavi.logic.service.hud

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.pronavi.data.model.HudModel
import com.baidu.navisdk.pronavi.logic.base.BluetoothMessageHandler
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.model.HighwayDisplayState
import com.baidu.navisdk.ui.routeguide.model.HudIconMapper
import com.baidu.navisdk.ui.routeguide.model.NavStateHolder
import com.baidu.navisdk.util.common.LogModule

@Suppress("deprecation")

/**
 * HUD板块
 */
class RGHudService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * The model is resolved from navContext on first access. It is declared non-null, so every
     * handler uses it without checks.
     */
    private val hudModelLazy = lazy {
        navContext.getModel(HudModel::class.java)
    }
    private val hudModel: HudModel by hudModelLazy
    /**
     * This bundle is reused across route-info messages. fillHudBundle overwrites only keys present
     * in the new extras, so an unmapped icon, for example, keeps the previous icon id.
     */
    private val hudBundle = Bundle()
    /**
     * The listener is created once, so getFuncContext returns the same instance on every call.
     */
    private val stateListenerLazy = lazy {
        HudStateListener(this)
    }
    private val cachedStateListener: BluetoothMessageHandler
        get() {
            return stateListenerLazy.value
        }

    fun setShow(isShow: Boolean) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "setIsShow: $isShow")
        }
        hudModel.showFlag.set(isShow)
        // Turning the flag off immediately pushes show=false with a null bundle. Turning it on
        // pushes nothing and waits for the next message.
        if (!hudModel.showFlag.get()) {
            pushHudData(false, null)
        }
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        when (msg.what) {
            4100 -> handleRouteInfo(msg)
            4152,
            4153 -> refreshIfShown(true, null)

            4116 -> {
                // Only arg1 values 0 and 1 trigger a refresh; any other value of 4116 is ignored.
                if (msg.arg1 == 0 || msg.arg1 == 1) {
                    refreshIfShown(true, null)
                }
            }

            4146,
            4147
            -> handleHighwayInfoUpdate(msg)

            4148 -> {
                HighwayDisplayState.setVisible(false)
            }

            4172 -> {
                // For 4172: arg1 6 hides the display only when not navigating, arg1 0 hides it
                // only when arg2 is 1, arg1 11 always hides it, and any other value does nothing.
                when (msg.arg1) {
                    6 ->
                        if (!NavStateHolder.getInstance().isNavigating) {
                            HighwayDisplayState.setVisible(false)
                        }

                    0 -> when (msg.arg2) {
                        1 -> {
                            HighwayDisplayState.setVisible(false)
                        }
                    }

                    11 -> HighwayDisplayState.setVisible(false)
                    else -> {}
                }
            }
        }
    }

    private fun handleHighwayInfoUpdate(msg: Message) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(
                tag,
                "handleHighwayInfoUpdate: ${hudModel.showFlag.get()}"
            )
        }

        val bundle = getBundle(msg)
        // 检查是否隐藏高速信息
        if (bundle != null && bundle.getInt("highway_hide_info", 1) == 1) {
            HighwayDisplayState.setVisible(false)
        } else {
            HighwayDisplayState.setVisible(true)
        }

        // Visibility is updated even while the HUD is off; only the push is skipped.
        if (!hudModel.showFlag.get()) {
            return
        }
        // 构建并发送HUD Bundle
        val fullBundle = HighwayDisplayState.getInstance().buildHudBundle(bundle)
        pushHudData(true, fullBundle)
    }

    private fun handleRouteInfo(msg: Message) {
        if (!hudModel.showFlag.get()) {
            return
        }
        // While the highway display is hidden, the message is neither merged into hudBundle nor
        // pushed.
        if (!HighwayDisplayState.isHidden()) {
            // 填充数据
            fillHudBundle(getBundle(msg))
            // 构建并发送
            val mergedBundle = HighwayDisplayState.getInstance().buildHudBundleFromCache(
                hudBundle
            )
            pushHudData(true, mergedBundle)
        }
    }

    private fun refreshIfShown(show: Boolean, bundle: Bundle?) {
        if (hudModel.showFlag.get()) {
            pushHudData(show, bundle)
        }
    }

    override fun getServiceName(): String {
        return "RGHudService"
    }

    override fun getObservedMsgTypes(): IntArray {
        return intArrayOf(
            4116,
            4100,
            4146,
            4147,
            4148,
            4152,
            4153,
            4172,
        )
    }

    override fun getFuncContext(): BluetoothMessageHandler {
        return cachedStateListener
    }

    override fun getRoutePlanTask(): RoutePlanListener {
        // A new listener object is built on each call. Only plan types 2 and 18 hide the highway
        // display; every other type returns with no effect.
        return object : RoutePlanListener {
            override fun getName(): String {
                return "RGHudService"
            }

            override fun onRoutePlan(type: Int, successTime: Int, result: RoutePlanResult?, extraData: Bundle?) {
                when (type) {
                    2,
                    18 -> {
                        if (LogModule.PRO_NAV.isEnabled) {
                            LogModule.PRO_NAV.log(
                                tag,
                                "onRoutePlan $type, $successTime, $extraData"
                            )
                        }
                        HighwayDisplayState.setVisible(false)
                    }

                    else -> return
                }
            }
        }
    }

    /**
     * 填充HUD Bundle
     */
    private fun fillHudBundle(extras: Bundle?) {
        if (extras == null) {
            return
        }
        // remain_dist and straight are written on every call, defaulting to 0 and false. The icon,
        // road name and current road name are written only when present.
        hudBundle.putInt(ROAD_DIST_KEY, extras.getInt("remain_dist"))
        val iconName = extras.getString("icon_name", null)
        // A result of 0 means no icon was found, and any earlier icon id stays in place.
        val resId: Int = HudIconMapper.getInstance().getResId(iconName)
        if (resId != 0) {
            hudBundle.putInt(ROAD_ICON_ID_KEY, resId)
        }
        val roadName = extras.getString("road_name")
        if (roadName != null) {
            // Commas become spaces, so "G4,G6" is stored as "G4 G6".
            val realRoadName = if (roadName.contains(",")) {
                roadName.replace(",", " ")
            } else {
                roadName
            }
            hudBundle.putString(ROAD_NAME_KEY, realRoadName)
        }
        val curName = extras.getString("cur_road_name", null)
        if (curName != null) {
            hudBundle.putString("cur_road_name", curName)
        }
        // Any positive value counts as straight; 0 or a missing key stores false.
        val straight = extras.getInt("straight", 0) > 0
        hudBundle.putBoolean("straight", straight)
    }

    /**
     * @param block 显示状态
     * @param bundle 道路信息
     */
    private fun pushHudData(block: Boolean, bundle: Bundle?) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "updateHudData: $block, $bundle ")
        }
        // The existing state object is reused when present and created only on the first push.
        // Show and bundle are both overwritten, so a null bundle replaces the previous one.
        var newValue = hudModel.stateData.value
        if (newValue == null) {
            newValue = HudModel.RouteStateData()
        }
        newValue.setShow(block)
        newValue.setBundle(bundle)
        hudModel.stateData.value = newValue
    }

    companion object {
        @JvmStatic
        fun refreshHudData(service: RGHudService<*>, show: Boolean, bundle: Bundle?) {
            service.refreshIfShown(show, bundle)
        }

        const val ROAD_DIST_KEY: String = "remain_dist"
        const val ROAD_ICON_ID_KEY: String = "resid"
        const val ROAD_NAME_KEY: String = "road_name"
    }
}
