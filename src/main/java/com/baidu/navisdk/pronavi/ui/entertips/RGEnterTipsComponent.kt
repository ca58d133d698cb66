/*
 * Drives the tips shown when guidance starts: the entry yellow bar, an optional BeiDou satellite
 * guide, offline and voice hints, and the hand-off to the dialogs component. A 10001 request calls
 * showDirectYellowBar, which first tries the BeiDou guide. If the guide is shown, the yellow bar
 * and the dialog trigger are posted 4000 ms later through delayShowTask; otherwise they run at
 * once. When the BeiDou check fails on the satellite data, the component starts observing that
 * data and retries through checkBeiDouOnSatellite; leaving an indoor-park page also retries. Two
 * view models fetched in init hold the guide-shown flag and the icon visibility, and onRelease
 * cancels both delayed tasks.
 */
package com.baidu.navisdk.pronavi.ui.entertips

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import com.baidu.navisdk.NaviSdkConfig
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.asr.query.FrequencyRule
import com.baidu.navisdk.asr.query.QueryFrequencyManager
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppFramework
import com.baidu.navisdk.framework.interfaces.BNInterfaceFactory
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.module.cloudconfig.CloudConfigData
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.module.newguide.settings.callComponentApi
import com.baidu.navisdk.module.pronavi.ProNaviParams
import com.baidu.navisdk.pronavi.data.vm.BeiDouGuideViewModel
import com.baidu.navisdk.pronavi.data.vm.devicestate.SatelliteSignalData
import com.baidu.navisdk.pronavi.data.vm.devicestate.SatelliteSignalEvent
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.RouteAsrManager
import com.baidu.navisdk.ui.routeguide.control.RGTtsControl
import com.baidu.navisdk.ui.routeguide.control.RGControlManager
import com.baidu.navisdk.ui.routeguide.control.indoorpark.IndoorParkController
import com.baidu.navisdk.ui.routeguide.model.HudIconMapper
import com.baidu.navisdk.ui.routeguide.model.RGGuideStateModel
import com.baidu.navisdk.ui.routeguide.model.RGNotificationModel
import com.baidu.navisdk.ui.routeguide.module.diyspeak.DiySpeakManager
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.NetworkUtils
import com.baidu.navisdk.util.common.PermissionUtils
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.worker.lite.LiteWorker
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.yellowtipdata.model.YellowTipDataManager
import com.baidu.voicesquare.interfaces.VoiceInterfaceImplProxy
import java.util.ArrayList

/**
 * 进入导航提示组件
 * 
 * 功能说明：
 * - 管理进入导航时的提示和引导
 * - 处理进入提示API请求
 * - 管理北斗导航引导功能
 * - 监听卫星信号和页面状态变化
 */
class RGEnterTipsComponent(context: RGUiContext): RGUiComponent<RGUiContext>(context) {
    
    // 北斗引导视图模型
    private var beiDouViewModel: BeiDouGuideViewModel? = null
    // 卫星信号视图模型
    private var satelliteViewModel: SatelliteSignalEvent? = null

    /**
     * 初始化视图模型
     * 
     * 在组件创建时初始化北斗和卫星信号视图模型
     */
    init {
        // Both models are fetched in the constructor, before onInit. canShowBeiDouGuide and
        // tryBeiDouGuide use !! on them, so they expect the context to supply both.
        beiDouViewModel = uiContext.getViewModel(BeiDouGuideViewModel::class.java)
        satelliteViewModel = uiContext.getViewModel(SatelliteSignalEvent::class.java)
    }

    // 卫星信号观察者
    private val satelliteObserver = DeviceStateObserver(this, 0)

    // 延时隐藏北斗引导图标
    private val hideBeiDouTask = object : LiteTask("hideBeiDouRunnable") {
        // Hides the BeiDou icon 4000 ms after tryBeiDouGuide shows it; does nothing if the view
        // model is missing.
        override fun run() {
            val showBeiDouIcon = getBeiDouViewModel(this@RGEnterTipsComponent)?.getBeiDouIconVisible() ?: return
            showBeiDouIcon.value = false
        }
    }

    // 延时展示进入导航黄条并触发弹窗
    private val delayShowTask = object : LiteTask("delayShowRunnable") {
        // Runs the deferred half of showDirectYellowBar in the same order as the immediate path:
        // the bar first, then the dialogs.
        override fun run() {
            showDirectYellowBarFor(this@RGEnterTipsComponent)
            sendDialogsMessageFor(this@RGEnterTipsComponent)
        }
    }

    /**
     * 判断是否可以显示北斗导航引导
     * 
     * 检查条件包括：
     * - 北斗引导是否已显示过
     * - 云配置是否开启北斗导航引导
     * - 上下文是否禁止引导
     * - 是否符合北斗导航引导的匹配频率
     * - 是否在室内停车场
     * - 是否支持北斗卫星
     * 
     * @return true表示可以显示北斗导航引导，false表示不能显示
     */
    private fun canShowBeiDouGuide(): Boolean {
        // 北斗引导已显示过，不再显示
        if (beiDouViewModel!!.isGuideShown()) return false
        // 如果关闭了北斗导航引导，不再展示
        if (!CloudConfigManager.getInstance().getBoolean("open_bei_dou_guide", true)) return false
        // The shown flag, the cloud switch and the block check are tested before the frequency
        // rule, so a guide that has already been shown never touches the frequency manager.
        if (uiContext.isGuideBlocked()) return false
        val mAppContext = uiContext.getAppContext()
        // 匹配北斗导航引导语的匹配频率
        val beiDouCount = CloudConfigManager.getInstance().getInt("bei_dou_guide_count", 2)
        // The rule is set again on every call, so a changed cloud value for bei_dou_guide_count
        // takes effect; the default count is 2.
        QueryFrequencyManager.getInstance(mAppContext)
            .setRule("local_guide_bei_dou", FrequencyRule(Int.MAX_VALUE, beiDouCount, 1))
        // A frequency miss returns false without observing the satellite data, so no signal-based
        // retry is scheduled in that case.
        if (!QueryFrequencyManager.getInstance(mAppContext).matchFreq("local_guide_bei_dou")) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.print("matchFreq not match")
            }
            return false
        }
        // 在室内停车场，不播放北斗导航引导
        if (IndoorParkController.getInstance().isInIndoorPark()) {
            // Inside a park no observer is added either; the retry comes from onTextChanged when
            // the user leaves the park pages.
            return false
        }
        // Missing data counts as no BeiDou support and signal 0, so a null value fails the check
        // and falls into the observing branch.
        val satelliteSignalEventData = satelliteViewModel!!.getSatelliteData().value
        val supportBeiDou = satelliteSignalEventData?.isSupportBeiDou() ?: false
        val gpsSignal = satelliteSignalEventData?.getGpsSignal() ?: 0
        // 卫星信号是否支持北斗
        return if (supportBeiDou && gpsSignal == 2) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.print("canShowBeiDouGuide")
            }
            true
        } else {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.print("observerSatelliteData")
            }
            // The observer added here is removed in tryBeiDouGuide once the guide passes.
            observeSatelliteData()
            false
        }
    }

    /**
     * 监听卫星信号数据
     */
    private fun observeSatelliteData() {
        satelliteViewModel!!.getSatelliteData().observe(this, satelliteObserver)
    }

    /**
     * 移除导航状态数据的全部观察者
     * 
     * 在组件释放时调用
     */
    private fun removeSatelliteObserver() {
        // Only the guide-state data is cleared here; the satellite observer is removed in
        // tryBeiDouGuide, not in this method.
        RGGuideStateModel.getInstance().getStateData()
            .removeObservers(this)
    }

    /**
     * 发送弹窗消息
     * 
     * 通知弹窗组件开始展示弹窗
     */
    private fun sendDialogsMessage() {
        // 开始触发弹窗
        uiContext.callComponentApi("RGDialogsComponent", 10004)
    }

    /**
     * 处理首次引导通知
     * 
     * 仅在非 mrsl 进入且从指定入口直接进入导航时，获取并展示引导黄条通知。
     * 
     * @return 如果通知已处理返回true，否则返回false
     */
    private fun handleFirstGuideNotification2(): Boolean {
        // The entry code of the current route plan request decides whether the first-guide bar
        // applies.
        val entryPoint = BNRoutePlaner.getInstance().getRoutePlanRequest().getEntryInfo().entry
        // 判断是否从mrsl结果页进入导航
        val isEnterWithMrsl = !TextUtils.isEmpty(ProNaviParams.mrsl)
        // 判断是否从指定入口直接进入
        val isDirectEntry = entryPoint == 5
                || entryPoint == 39
                || entryPoint == 15
                || entryPoint == 22
                || entryPoint == 35
                || entryPoint == 103
        // 非mrsl进入且为直接进入时才展示提示
        val isDirectToNav = !isEnterWithMrsl && isDirectEntry
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.print(
                "handleFirstGuideNotification() --> isEnterWithMrsl = $isEnterWithMrsl"
                        + ", isDirectEntry = $isDirectEntry"
                        + ", isDirectToNav = $isDirectToNav"
                        + ", entry= $entryPoint"
            )
        }
        // 其他入口进入导航，不播放提示
        if (!isDirectToNav) {
            // For example, entry 5 with an empty mrsl passes; entry 5 with a non-empty mrsl, or an
            // entry code outside the list, returns false here before any notification state
            // changes.
            return false
        }
        // The first-guide flag is set before the native query, so it stays set even when later
        // checks return false; only the tipId 46 branch clears it.
        RGNotificationModel.getInstance().setFirstGuideNotification(true)
        val outBundle = Bundle()
        val childList = ArrayList<Bundle>()
        // The native layer fills outBundle and childList in place.
        JNIGuidanceControl.getInstance().getNotificationYBarMsg(outBundle, childList)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "handleFirstGuideNotification() --> outBundle=$outBundle")
            for (b in childList) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "handleFirstGuideNotification() --> childList b:$b"
                    )
                }
            }
        }
        // Nothing is shown when the native call left the bundle empty, or did not set showPanel.
        if (outBundle.isEmpty || !outBundle.getBoolean("showPanel", false)) {
            // 如果没有播报信息
            return false
        }
        // 根据 tipId 获取黄条配置
        val tipConfig = YellowTipDataManager.getInstance()
            .getTipConfig(tipId = outBundle.getInt("tipId", -1)) ?: return false
        // tipId is read again for the branches below. A missing key gives -1, which reaches this
        // point only if getTipConfig returns a config for it.
        val tipId = outBundle.getInt("tipId", -1)
        // Branch order matters: 48 is handled before the type check, and type 2 configs are
        // handled before the 46, 33 and 3 cases. For example, a tipId 46 whose config has type 2
        // is shown with its children rather than reset.
        if (tipId == 48) {
            RGTtsControl.getInstance().showSpecialNotification(outBundle)
            return true
        }
        if (2 == tipConfig.getType()) {
            RGTtsControl.getInstance().showNotificationWithChildren(outBundle, childList)
            return true
        }
        if (tipId == 46) {
            // Clears the pending notification and the first-guide flag, yet still reports the tip
            // as handled.
            RGNotificationModel.getInstance().resetNotification()
            RGNotificationModel.getInstance().setFirstGuideNotification(false)
            return true
        }
        if (tipId == 33
            && ProNaviParams.isTipSuppressed
        ) {
            // A suppressed tip 33 reports handled without showing anything.
            return true
        }
        if (tipId == 3) {
            // Only tip 3 has this extra gate. Failing it returns false, so showDirectYellowBarFor2
            // sees that no default tip was played.
            if (!NaviSdkConfig.isTipEnabled()
                || !RGTtsControl.getInstance().canShowNotification(1)
            ) return false
        }
        // Every other tip, and tip 3 once it passes the gate, is shown as a plain notification.
        RGTtsControl.getInstance().showNotification(outBundle)
        return true
    }

    /**
     * 显示直接进入黄条
     * 
     * 根据条件决定显示直接进入黄条或延迟显示：
     * - 北斗导航引导已展示：延迟4秒显示
     * - 其他情况：直接显示并发送弹窗消息
     */
    private fun showDirectYellowBar() {
        // 判断是否能展示北斗导航引导
        if (tryBeiDouGuide()) {
            // After 4000 ms the delayed task runs showDirectYellowBarFor2 and then
            // sendDialogsMessage, matching the icon's hide delay; onRelease cancels it.
            LiteWorker.postDelayed(delayShowTask, 4000L)
            return
        }
        showDirectYellowBarFor2()
        sendDialogsMessage()
    }

    private fun showDirectYellowBarFor2() {

        // The offline tip is shown before the first-guide bar is handled.
        if (!NetworkUtils.isNetworkAvailable(AppFramework.getInstance().getApplicationContext())) {
            RGTtsControl.getInstance().showOfflineTip()
        }
        val isPlayDefaultTip = handleFirstGuideNotification2()
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "showDirectYB: $isPlayDefaultTip")
        }
        // The enter-navi state is set only for an offline plan, and only when naviMode is not 2
        // and enterNaviType is not 1.
        if (ProNaviParams.naviMode != 2
            && BNRoutePlaner.getInstance().isOfflineRoutePlan()
            && ProNaviParams.enterNaviType != 1
        ) {
            RGControlManager.getInstance().setEnterNaviState(true)
        }
        // Whether enterNaviType equals 9 is passed to showEnterNaviTip as its second argument.
        val boolean_isOnCruiseCase: Boolean =
            ProNaviParams.enterNaviType == 9
        RGTtsControl.getInstance().showEnterNaviTip(1, boolean_isOnCruiseCase)

        // With route plan mode 2, a text tip reports the plan result: an offline plan with a
        // non-null request gets the offline-success text, and an online plan gets the
        // offline-to-online text. In other modes, needShowFirstTip is cleared only when no tip is
        // current (-1) and no first-guide bar was played.
        if (BNCommSettingManager.getInstance().getPrefRoutPlanMode() == 2) {
            if (BNRoutePlaner.getInstance().getRoutePlanRequest() != null
                && BNRoutePlaner.getInstance().isOfflineRoutePlan()
            ) {
                RGTtsControl.getInstance().showTextTip(
                    JarUtils.getResources().getString(
                        R.string.nsdk_string_rg_offline_route_plan_succeed_tips
                    ), true
                )
            } else if (!BNRoutePlaner.getInstance().isOfflineRoutePlan()) {
                RGTtsControl.getInstance().showTextTip(
                    JarUtils.getResources().getString(
                        R.string.nsdk_string_rg_offline_to_online_succeed_tips
                    ), true
                )
            }
        } else if (
            HudIconMapper.needShowFirstTip &&
            RGTtsControl.getInstance().getCurrentTipId() == -1 &&
            !isPlayDefaultTip
        ) {
            HudIconMapper.needShowFirstTip = false
        }

        DiySpeakManager.onEnterNavi()

        // The voice guide tip needs every one of these: naviMode not 2, not simple mode, ASR
        // enabled, the first voice guide setting, record-audio permission, and a cloud
        // voiceGuideState of 0.
        if (ProNaviParams.naviMode != 2) {
            if (!uiContext.getModeState().isSimpleMode() && RouteAsrManager.getInstance().isAsrEnabled()) {
                //contain recorder permission and first guide
                if (BNCommSettingManager.getInstance().getFirstVoiceNotifyGuide() && PermissionUtils.hasPermission(uiContext.getActivity(), Manifest.permission.RECORD_AUDIO)
                ) {
                    val should_ignore_overview_mode = CloudConfigData.getInstance().asrConfig.voiceGuideState == 0

                    if (should_ignore_overview_mode) {
                        RGTtsControl.getInstance().showVoiceGuideTip()
                    }
                }
            }

        }
        // 云端默认语音包切换后弹窗提示
        val voicePkgInterface: VoiceInterfaceImplProxy? = BNInterfaceFactory.getInstance().getVoiceSquareInterface()
        // The switch dialog opens only when a cloud default voice switch has happened and its
        // notification has not yet been shown.
        if (voicePkgInterface != null
            && voicePkgInterface.isCloudDefaultTTSSwitched()
            && !voicePkgInterface.isCloudDefaultTTSSwitchNotificationShow()
        ) {
            RouteGuideManager.getInstance().getDialogController().showCloudTtsSwitchDialog()
        }
    }

    /**
     * 尝试显示北斗导航引导
     * 
     * 检查是否可以显示北斗导航引导，如果可以则显示该视图
     * 
     * @return true表示北斗导航引导已显示
     */
    private fun tryBeiDouGuide(): Boolean {
        // A pass first removes the satellite observer so signal updates stop retrying. It then
        // sets the guide-shown flag, which makes every later canShowBeiDouGuide call return false.
        return if (canShowBeiDouGuide()) {
            satelliteViewModel!!.getSatelliteData().removeObserver(satelliteObserver)
            val isShowExiPanel = HudIconMapper.getInstance().isShowExitPanel()
            val isDefaultPanel = RouteGuideUtils.isDefaultPanel()
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.print("tryBeiDouGuide isShowExiPanel $isShowExiPanel, isDefaultPanel $isDefaultPanel")
            }
            // The icon appears only on the default panel when the exit panel is not showing; the
            // voice tip and the shown flag follow in either case.
            if (isDefaultPanel && !isShowExiPanel) {
                beiDouViewModel?.getBeiDouIconVisible()?.value = true
                LiteWorker.postDelayed(hideBeiDouTask, 4000L)
            }
            RGTtsControl.getInstance().showBeiDouTip()
            beiDouViewModel?.setGuideShown(true)
            true
        } else {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.print("tryBeiDouGuide false")
            }
            false
        }
    }

    /**
     * 组件初始化方法
     * 
     * 初始化导航状态观察
     */
    override fun onInit() {
        super.onInit()
        // Only the guide-state observer starts here; canShowBeiDouGuide adds the satellite
        // observer later, when it is needed.
        observeDeviceState()
    }

    /**
     * 组件释放方法
     * 
     * 清理观察者和停止北斗导航定时任务
     */
    override fun onRelease() {
        super.onRelease()
        // Cancelling both tasks stops a pending icon hide or a deferred yellow bar from running
        // after release.
        removeSatelliteObserver()
        LiteWorker.cancel(hideBeiDouTask)
        LiteWorker.cancel(delayShowTask)
    }

    /**
     * 组件名称
     * 
     * @return 组件名称字符串
     */
    override fun getComponentName(): String {
        return "RGEnterTipsComponent"
    }

    /**
     * 观察导航状态变化
     * 
     * 状态值为 1 时隐藏正在显示的北斗图标
     */
    private fun observeDeviceState() {
        RGGuideStateModel.getInstance().getStateData().observe(this, DeviceStateObserver(this, 1))
    }

    /**
     * API请求处理方法
     * 
     * 处理进入提示相关API请求：
     * - 10001: 显示进入提示
     * 
     * @param request API请求对象
     * @return API处理结果，其他请求返回null
     */
    override fun handleApi(request: ApiRequest): ApiResult? {
        when(request.getApiId()){
             // 10001 shows the tips and then defers to the base handler; every other id returns
             // null without reaching the base.
             10001 -> {
                showDirectYellowBar()
                return super.handleApi(request)
            }
        }
        return null
    }


    /**
     * 页面切换处理
     * 
     * 从室内停车场页面切换到其他页面时尝试北斗引导
     * 
     * @param s 原页面名称
     * @param newPageName 新页面名称
     * @param bundle 捆绑数据
     */
    override fun onTextChanged(s: String?, newPageName: String?, bundle: Bundle?) {
        super.onTextChanged(s, newPageName, bundle)
        // 离开室内停车场相关页面时尝试北斗引导
        if (isIndoorParkScene(s) && !isIndoorParkScene(newPageName)) {
            // For example, going from IndoorParkChoose to a page outside the three park names
            // retries the guide, while moving between park pages does not.
            tryBeiDouGuide()
            return
        }
    }

    /**
     * 判断是否是室内停车场场景
     * 
     * @param s 场景标识字符串
     * @return true表示是室内停车场场景，false表示不是
     */
    private fun isIndoorParkScene(s: String?): Boolean {
        // Exact, case-sensitive matches; a null name is not a park scene.
        return TextUtils.equals(s, "IndoorPark") ||
                TextUtils.equals(s, "IndoorParkBrowse") ||
                TextUtils.equals(s, "IndoorParkChoose")
    }

    /**
     * 卫星信号变化时，支持北斗且信号为 2 则尝试北斗引导
     */
    private fun checkBeiDouOnSatellite(satelliteEvent: SatelliteSignalData) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.print(
                "satelliteObserver supportBeiDou " + satelliteEvent.isSupportBeiDou()
                        + " , gpsSignal " + satelliteEvent.getGpsSignal()
            )
        }
        // Same signal rule as canShowBeiDouGuide; tryBeiDouGuide runs all of its checks again.
        if (satelliteEvent.isSupportBeiDou() && satelliteEvent.getGpsSignal() == 2) {
            tryBeiDouGuide()
        }
    }

    /**
     * 状态值为 1 且北斗图标正在显示时隐藏北斗图标
     */
    private fun clearBeiDouFlag(stateCode: Any?) {
        // Only state 1 acts; other values and null are ignored.
        if (stateCode == 1) {
            val isIconShowing = beiDouViewModel?.getBeiDouIconVisible()?.value == true
            if (isIconShowing) {
                beiDouViewModel?.getBeiDouIconVisible()?.value = false
            }
        }
    }

    /**
     * Static entry points that forward to private members of the given instance, for callers
     * outside it such as the delayed tasks above.
     */
    companion object {

        /**
         * 获取北斗视图模型（静态工具方法）
         * 
         * @param component RGEnterTipsComponent 组件实例
         * @return BeiDouGuideViewModel 实例或 null
         */
        @JvmStatic
        fun getBeiDouViewModel(component: RGEnterTipsComponent): BeiDouGuideViewModel? {
            return component.beiDouViewModel
        }

        /**
         * 发送弹窗消息（静态工具方法）
         * 
         * 供延时任务调用 [sendDialogsMessage]。
         * 
         * @param component RGEnterTipsComponent 组件实例
         */
        @JvmStatic
        fun sendDialogsMessageFor(component: RGEnterTipsComponent) {
            component.sendDialogsMessage()
        }

        /**
         * 展示直接进入导航黄条（静态工具方法）
         * 
         * 供延时任务调用 [showDirectYellowBarFor2]。
         * 
         * @param component RGEnterTipsComponent 组件实例
         */
        @JvmStatic
        fun showDirectYellowBarFor(component: RGEnterTipsComponent) {
            component.showDirectYellowBarFor2()
        }

        /**
         * 卫星信号变化回调（静态工具方法）
         * 
         * 供 [satelliteObserver] 调用，
         * 内部委托给 [checkBeiDouOnSatellite] 进行实际的北斗导航检查。
         * 
         * @param component RGEnterTipsComponent 组件实例
         * @param satelliteEvent 卫星信号数据
         */
        @JvmStatic
        fun onSatelliteChanged(component: RGEnterTipsComponent, satelliteEvent: SatelliteSignalData) {
            component.checkBeiDouOnSatellite(satelliteEvent)
        }

        /**
         * 导航状态变化回调（静态工具方法）
         * 
         * 供 [DeviceStateObserver] 调用，
         * 内部委托给 [clearBeiDouFlag] 隐藏北斗图标。
         * 
         * @param component RGEnterTipsComponent 组件实例
         * @param stateCode 状态值
         */
        @JvmStatic
        fun onDeviceStateChanged(component: RGEnterTipsComponent, stateCode: Any?) {
            component.clearBeiDouFlag(stateCode)
        }
    }
}
