/*
 * Handles shared route-guidance messages and route-plan callbacks, turning them into values on
 * NavGuideModel for the UI to observe. handleRouteGuideMsg dispatches six message types to
 * helpers. These cover the Bluetooth prompt, yellow tip banners looked up by id, the enlarge-map
 * state, the main/auxiliary bridge type and a long-distance flag. Yellow tip data is parsed on
 * demand from PbProcess and cached in yellowTipGroups. A lazily built BluetoothMessageHandler
 * resets the bridge type on route changes and yaw events. The route-plan listener raises a
 * route-plan event for two route types.
 */
package com.baidu.navisdk.pronavi.logic.service.common

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pbprocess.PbProcess
import com.baidu.navisdk.pronavi.data.model.NavGuideModel
import com.baidu.navisdk.pronavi.logic.base.BluetoothMessageHandler
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.model.NavStateHolder
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.ViewUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic
import com.baidu.navisdk.yellowtipdata.model.YellowTipModel
import com.baidu.navisdk.yellowtipdata.model.data.YellowTipItem

/**
 * Content: 公共数据处理部分
 */
class RGCommonService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * 导航数据模型
     */
    private var navModel: NavGuideModel? = null

    /**
     * navModel is fetched before the base onCreate runs. Every later use goes through navModel?,
     * so a missing model turns updates into no-ops.
     */
    override fun onCreate() {
        navModel = logicContext.getViewModel(NavGuideModel::class.java)
        super.onCreate()
    }

    /**
     * 关闭蓝牙提示
     */
    private fun clearBluetoothFlag() {
        // The same state object is assigned back to value, so the holder's setter runs and
        // observers see show=false. Nothing happens when there is no state or it is not shown.
        val state = navModel?.getBluetoothState()?.value
        if (state != null && state.isShow()) {
            state.setShow(false)
            navModel?.getBluetoothState()?.value = state
        }
    }

    /**
     * 蓝牙是否打开
     */
    private fun isBluetoothEnabled(): Boolean {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (LogModule.PRO_NAV.isDebug()) {
            LogModule.PRO_NAV.printLog(
                tag,
                "isOpenBluetooth: " + adapter?.isEnabled
            )
        }
        // A null adapter counts as enabled, so a device without Bluetooth never gets the prompt.
        return adapter == null || adapter.isEnabled
    }

    override fun getTag(): String {
        return "RGCommonService"
    }

    /**
     * Cache of parsed tip groups, one inner list per group. Marked volatile because it is written
     * lazily by whichever thread first looks up a tip.
     */
    @Volatile
    private var yellowTipGroups: java.util.ArrayList<java.util.ArrayList<YellowTipItem>>? = null

    private fun parseYellowBannerData() {
        val repository = LogModule.PRO_NAV
        if (repository.isDebug()) {
            repository.printLog(
                tag,
                "parseYellowBannerData -->" + yellowTipGroups
            )
        }
        // Parses only when nothing is cached. An empty result stays empty, so the data is parsed
        // again on the next lookup.
        if (yellowTipGroups.isNullOrEmpty()) {
            val model = YellowTipModel()
            model.parse(PbProcess.getData(), PbProcess.getDataLength())
            yellowTipGroups = model.getTipGroups()
            if (repository.isDebug()) {
                repository.printList(tag, "parseYellowBannerData", "yellowTip", yellowTipGroups!!)
                repository.printLog(
                    tag,
                    "parseYellowBannerData end-->" + yellowTipGroups?.size
                )
            }
        }
    }

    /**
     * 找到对应的黄条数据
     */
    private fun findYellowTip(tipId: Int): YellowTipItem? {
        parseYellowBannerData()
        // Scans the groups in order and returns the first item whose id matches, or null when none
        // matches.
        yellowTipGroups?.forEach {
            it.forEach { item ->
                if (item.getTipId() == tipId) return item
            }
        }
        return null
    }

    /**
     * 处理黄条逻辑
     * tipId 为黄条Id
     */
    private fun handleYellowTip(tipId: Int) {
        val yellowTip = findYellowTip(tipId)
        if (LogModule.PRO_NAV.isDebug()) {
            LogModule.PRO_NAV.printLog(
                tag,
                "handleYellowTip:yellowTip -->$yellowTip"
            )
        }
        // A null result is published too, so an unknown id clears the current yellow tip.
        navModel?.getYellowTip()?.value = yellowTip
    }

    /**
     * 蓝牙弹窗状态保存在State里面
     */
    private fun handleBlueToothDialog(msg: Message) {
        val repository = LogModule.PRO_NAV
        if (repository.isDebug()) {
            repository.printLog(
                tag,
                "handleBlueToothDialog: " + ViewUtils.messageToString(
                    msg
                ) + ", " + CloudConfigManager.getInstance().bluetoothDialogConfig
            )
        }
        // Checks run in order: mock navigation, cloud switch off, not phone navigation, navi type
        // 2 or 3. Any of these ends the method without touching the Bluetooth state.
        if (logicContext.isMockNavi()) {
            if (repository.isDebug()) {
                repository.printLog(tag, "handleBlueToothDialog: isMockNavi")
            }
            return
        }
        val bluetoothDialogCfgData = CloudConfigManager.getInstance().bluetoothDialogConfig
        if (!bluetoothDialogCfgData.enable) {
            return
        }
        if (!logicContext.isPhoneNavi()) {
            if (repository.isDebug()) {
                repository.printLog(tag, "handleBlueToothDialog: not phone navi")
            }
            return
        }

        val navType = logicContext.getNaviType()
        if (navType == 2 || navType == 3) {
            if (repository.isDebug()) {
                repository.printLog(
                    tag,
                    "handleBlueToothDialog: $navType"
                )
            }
            return
        }

        //距上次展示超过配置的小时数才展示浮层
        var isShowBlueTooth = false
        // Both times are in seconds; a stored time of 0 means the prompt always passes this check.
        // Example: with intervalHours 24, it shows only when more than 86400 seconds have passed.
        val currentTime = System.currentTimeMillis() / 1000
        val lastTime = BNSettingManager.getBluetoothDialogShowTime(0)
        if (currentTime - lastTime > bluetoothDialogCfgData.intervalHours * 60 * 60) {
            isShowBlueTooth = true
        }

        // The arg2 == -100 override sits inside the debug check, so it only takes effect in debug
        // logging builds.
        if (repository.isDebug()) {
            repository.printLog(
                tag,
                "handleBlueToothDialog: $currentTime, lastTime:$lastTime, $isShowBlueTooth"
            )
            //arg2 为 -100 时强制弹出
            if (msg.arg2 == -100) {
                isShowBlueTooth = true
            }
        }

        // Even when the interval passes, an enabled adapter ends the method before the model is
        // touched.
        if (!isShowBlueTooth) {
            return
        }

        //蓝牙已打开则不提示
        if (isBluetoothEnabled()) {
            if (repository.isDebug()) {
                repository.printLog(tag, "handleBlueToothDialog:isOpenBluetooth ")
            }
            return
        }
        val model = navModel ?: return
        // Reuses the existing state object, or creates one when none exists. It then marks it
        // shown with type 1 and assigns it back so observers are notified.
        val value = model.getBluetoothState().value ?: NavGuideModel.State(true, 1)
        value.setShow(true)
        value.setType(1)
        model.getBluetoothState().value = value
        return

    }

    /**
     * 消息回调处理，回调后重置主辅路状态
     */
    private val lazyBluetoothHandler =
        lazy {
            // Each route change and yaw start, success or fail resets the bridge type to 0. A
            // route change also publishes arg2 as the route change type, using 0 when the message
            // is null.
            object : BluetoothMessageHandler() {
                override fun onRouteChanged(message: Message?) {
                    super.onRouteChanged(message)
                    navModel?.getRouteChangeType()?.value = message?.arg2 ?: 0
                    updateBridgeType(0)
                }

                override fun onYawStart(message: Message?) {
                    super.onYawStart(message)
                    updateBridgeType(0)
                }

                override fun onYawSuccess(message: Message?) {
                    super.onYawSuccess(message)
                    updateBridgeType(0)
                }

                override fun onYawFail(message: Message?) {
                    super.onYawFail(message)
                    updateBridgeType(0)
                }
            }
        }

    /**
     * Backed by lazy, so getFuncContext returns the same handler instance on every call.
     */
    private val bluetoothHandler get() = lazyBluetoothHandler.value

    override fun getFuncContext(): BluetoothMessageHandler {
        return bluetoothHandler
    }

    override fun getObservedMsgTypes(): IntArray {
        // Each of these types has a branch in handleRouteGuideMsg; the base handler runs first for
        // every message.
        return intArrayOf(4530, 4529, 4473, 4172, 4219, 4107)
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        when (msg.what) {
            4530 -> {
                if (LogModule.PRO_NAV.isDebug()) {
                    LogModule.PRO_NAV.printLog(
                        tag,
                        "handleRouteGuideMsg: NL_UI_MESSAGE_TYPE_OPEN_BLUETOOTH"
                    )
                }
                handleBlueToothDialog(msg)
            }
            4529 -> {
                if (LogModule.PRO_NAV.isDebug()) {
                    LogModule.PRO_NAV.printLog(
                        tag,
                        "handleRouteGuideMsg:NL_UI_Message_Type_Opening_YellowTipId:" + msg.arg1
                    )
                }
                // Only positive ids are looked up; zero or negative leaves the current yellow tip
                // unchanged.
                if (msg.arg1 > 0) {
                    handleYellowTip(msg.arg1)
                }
            }
            4473 -> {
                //arg1 为 0 时关闭蓝牙提示
                if (LogModule.PRO_NAV.isDebug()) {
                    LogModule.PRO_NAV.printLog(
                        tag,
                        "handleRouteGuideMsg: Message_Type_TunnelVdrMode " + ViewUtils.messageToString(msg)
                    )
                }
                // Only arg1 == 0 clears the Bluetooth prompt; other values are ignored.
                if (msg.arg1 == 0) {
                    clearBluetoothFlag()
                }
            }
            4172 -> {
                // The enlarge-map state is only ever set to true here. That happens for arg1 0
                // with arg2 1, for 6 when the enlarge map is not already showing, and for 11.
                // Other arg1 values do nothing.
                when (msg.arg1) {
                    0 -> {
                        if (msg.arg2 == 1) {
                            updateBoolState(true)
                        }
                    }
                    6 -> {
                        if (!NavStateHolder.getInstance().isEnlargeMapShowing()) {
                            updateBoolState(true)
                        }
                    }
                    11 -> {
                        updateBoolState(true)
                    }
                }
            }
            4219 -> {
                // Records arg1 as a user-operation statistic, then publishes it as the bridge
                // type.
                UserOpStatistic.getInstance().addOp("3.v.6", msg.arg1.toString())
                updateBridgeType(msg.arg1)
            }
            4107 -> {
                if (LogModule.PRO_NAV.isDebug()) {
                    LogModule.PRO_NAV.printLog(tag, "handleRouteGuideMsg: MSG_NAVI_REMAIN_INFO_UPDATE")
                }
                // Values of 100000 or more set the long-distance flag; smaller values never reset
                // it here.
                if (msg.arg1 >= 100000) {
                    navModel?.getLongDistanceNavi()?.value = true
                }
            }
        }
    }

    /**
     * 更新主辅路状态
     */
    private fun updateBridgeType(bridgeType: Int) {
        if (LogModule.PRO_NAV.isDebug()) {
            LogModule.PRO_NAV.printLog(tag, "updateMainAuxiliaryBridgeType: $bridgeType")
        }
        navModel?.getBridgeType()?.value = bridgeType
    }

    private fun updateBoolState(boolean: Boolean) {
        navModel?.getEnlargeMapState()?.value = boolean
    }

    override fun getRoutePlanTask(): RoutePlanListener? {
        return object : RoutePlanListener {
            override fun onRoutePlan(
                eRouteType: Int,
                taskId: Int,
                routePlanResult: RoutePlanResult?,
                bundle: Bundle?
            ) {
                // Only route types 2 and 18 raise the route-plan event; every other type is
                // ignored.
                when (eRouteType) {
                    2, 18 -> {
                        if (LogModule.PRO_NAV.isDebug()) {
                            LogModule.PRO_NAV.printLog(
                                tag,
                                "onRoutePlan " + eRouteType + ", " + taskId + ", " + bundle
                            )
                        }
                        navModel?.getRoutePlanEvent()?.value = true
                    }
                }
            }

            override fun getName(): String {
                return "RGCommonService"
            }
        }
    }
}
