/*
 * Keeps the route guidance panel model, RouteGuideModel, in step with three inputs: route guide
 * messages handled in handleRouteGuideMsg, API requests handled in execute, and navigation state
 * events that arrive through the RouteGuideStateCallback returned by getFuncContext. Messages and
 * requests mostly pass their bundles or flags to the model, and many paths end with
 * panelModel.refresh. The panel mode is worked out in one place, updateGuidePanelMode, from the
 * map state, the AR flag, isICar and the stored orientation. It is recomputed whenever map state
 * or AR state LiveData changes, and on an orientation change when isICar is true. onCreate sets up
 * the 3D-panel flag, the listener and the observers, and onDestroy releases the model after the
 * base teardown.
 */
package com.baidu.navisdk.pronavi.logic.service.guidepanel

import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.framework.interfaces.NaviListener
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.module.cloudconfig.CloudConfig
import com.baidu.navisdk.module.pronavi.constant.ProNaviConstants
import com.baidu.navisdk.pronavi.data.guide.GuideInfo
import com.baidu.navisdk.pronavi.data.guide.GuideState
import com.baidu.navisdk.pronavi.data.model.MapStateModel
import com.baidu.navisdk.pronavi.data.model.NaviInfoModel
import com.baidu.navisdk.pronavi.data.model.RouteGuideModel
import com.baidu.navisdk.pronavi.logic.base.BluetoothMessageHandler
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapState
import com.baidu.navisdk.ui.routeguide.ar.model.ArNaviModel
import com.baidu.navisdk.ui.routeguide.control.indoorpark.IndoorParkController
import com.baidu.navisdk.ui.routeguide.model.HudIconMapper
import com.baidu.navisdk.util.common.LogModule

class RGRouteGuideService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context),
    GuidePanelListener {
    /**
     * Created on the first getFuncContext call and reused after that; it holds this service so its
     * handlers can reach panelModel and the private yawing and sight helpers.
     */
    private val callbackLazy = lazy { RouteGuideStateCallback(this) }
    private val panelModel = logicContext.getModel(RouteGuideModel::class.java)
    private var naviListener: NaviListener? = null
    /**
     * Last mode passed to onChangeOrientation, starting at 0; updateGuidePanelMode compares it
     * with Configuration.ORIENTATION_LANDSCAPE.
     */
    private var orientation = 0
    /**
     * When true, the panel mode is always 1 unless AR navigation is on.
     */
    private var closeThreeDPanel = false
    /**
     * Read from ArNaviModel on every access, so it is never stale.
     */
    private val isArNavi: Boolean
        get() {
            return logicContext.getModel(ArNaviModel::class.java).value
        }


    override fun getName(): String {
        return "RGRouteGuideService"
    }

    override fun onCreate() {
        // Cloud config decides first, defaulting to false when the key is absent.
        closeThreeDPanel = CloudConfig.getInstance()
            .getBoolean("is_close_3d_guide_panel", false)
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tag, "onCreate: $closeThreeDPanel")
        }

        // In mock navigation with the HD setting on, the flag is forced true whatever the cloud
        // value was; with the setting off the cloud value stands.
        if (logicContext.isMockNavi) {
            val supportHDNavi =
                BNSettingManager.getBoolean("mock_navi_support_hd_navi", false)
            if (supportHDNavi) {
                closeThreeDPanel = true
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.log(tag, "onCreate isMockNavi support hd navi")
                }
            }
        }


        // Turn icon ids, the listener and the 3D flag are all set before the base onCreate and
        // before any observer below is registered.
        val turnIconIds = ProNaviConstants.gTurnIconID
        panelModel.registerMsgTypes(turnIconIds)

        naviListener = InterfaceManager.getInstance().getNaviListener()

        super.onCreate()

        // On each NaviInfoModel change the model gets the change type together with the code of
        // the current info.
        logicContext.getModel(NaviInfoModel::class.java).let { model ->
            model.liveData.observe(this) { change ->
                panelModel.dispatchNaviInfo(change.changeType, model.getInfo().getCode())
            }
        }

        // 观察D3、D2改变，用于改变GuidePanel模式
        logicContext.getModel(MapStateModel::class.java).mapStateLiveData.observe(this) { info ->
            updateGuidePanelMode(info.mapState, isArNavi, isICar)
        }

        // AR导航状态改变时，同样更新GuidePanel模式
        logicContext.getModel(ArNaviModel::class.java).liveData.observe(this) { arNavi ->
            updateGuidePanelMode(
                getMapState(),
                arNavi,
                isICar
            )
        }
        // Draws the panel once after all setup above has been applied.
        panelModel.refresh()
    }

    override fun getObservedMsgTypes(): IntArray {
        return intArrayOf(
            4100,
            4146,
            4147,
            4148,
            4409,
            4406,
            4410,
            4407,
            4411,
            4408,
            4432,
            4108
        )
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)

        when (msg.what) {
            4100 -> {
                updateNormalGuideData(getBundle(msg))
            }

            4108 -> {
                applyGuideBundle(getBundle(msg))
            }

            // Resets the orientation state and sets the same yaw and sight flags that API 600001
            // sets.
            4432 -> {
                panelModel.setOrientationState(0)
                panelModel.setYawingFlag(false)
                panelModel.setSightEnabled(true)
            }

            // 4146 and 4147 forward their bundle, while 4148 dispatches with a null bundle.
            4146, 4147 -> {
                panelModel.dispatch(msg.what, getBundle(msg))
            }

            4148 -> {
                panelModel.dispatch(msg.what, null)
            }

            // 4406 and 4407 supply sub info, and 4408 clears it by passing null; 4409 to 4411
            // follow the same pattern for sub status.
            4406, 4407 -> {
                panelModel.updateSubInfo(getBundle(msg))
            }

            4408 -> {
                panelModel.updateSubInfo(null)
            }

            4409, 4410 -> {
                panelModel.updateSubStatus(getBundle(msg))
            }

            4411 -> {
                panelModel.updateSubStatus(null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The model is released only after the base service has finished its own teardown.
        panelModel.release()
    }

    override fun execute(api: ApiRequest): ApiResult? {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tag, "execute: $api")
        }
        when (api.apiId) {
            600001 -> {
                panelModel.setYawingFlag(false)
                panelModel.setSightEnabled(true)
            }

            // Refreshes only when setGuideState returns true.
            600006, 600010, 600012 -> {
                if (panelModel.setGuideState(GuideState.HIDE_GUIDE)) {
                    panelModel.refresh()
                }
            }

            600008 -> {
                panelModel.setGuideMode(api.getInt("paramA"))
            }

            // Unlike 600006, this path refreshes whatever setGuideState returns, and also changes
            // the sight mode.
            600009 -> {
                panelModel.setGuideState(GuideState.HIDE_GUIDE)

                panelModel.setSightMode(true, false)
                panelModel.refresh()
            }

            600015 -> {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.log(tag, "updateFirstGuideData: isFirstDataOk")
                }
                // paramA must be a Bundle or null, since the cast fails on any other type; null
                // makes updateFirstGuideData return early.
                updateFirstGuideData(api.getValue("paramA") as Bundle?)
            }

            600016 -> {
                panelModel.clear()
            }

            // Clears the fuzzy flag on the detail and turns sight mode off without calling
            // refresh.
            600017 -> {
                panelModel.apply {
                    getGuideInfo().detail.isFuzzy = false
                    setSightMode(false)
                }
            }
        }
        // Every request, handled or not, returns null.
        return null
    }

    override fun onChangeOrientation(mode: Int) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tag, "onChangeOrientation: $orientation -> $mode")
        }
        // Only a real change triggers work, and only for iCar is the panel mode recomputed, with
        // the current AR state.
        if (orientation != mode) {
            orientation = mode
            if (isICar) {
                updateGuidePanelMode(getMapState(), isArNavi, true)
            }
        }
    }

    private fun getMapState(): MapState {
        // Falls back to D2 while the LiveData holds no value yet.
        return logicContext.getModel(MapStateModel::class.java).mapStateLiveData.value?.mapState
            ?: MapState.D2
    }

    override fun getFuncContext(): BluetoothMessageHandler {
        return callbackLazy.value
    }

    /**
     * AR导航：3；关闭3D面板或ICar横屏：1；D3或分屏：2；其余：1
     */
    private fun updateGuidePanelMode(mapState: MapState, isArNavi: Boolean, isICar: Boolean) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(
                tag,
                "updateGuidePanelMode mapState: $mapState, isArNavi: $isArNavi, curOrientation:$orientation, isICar:$isICar"
            )
        }
        // Worked cases: AR on gives 3 in any map state; iCar in landscape (orientation 2) with D3
        // gives 1; not iCar with D3 or SPLIT gives 2; D2 without AR gives 1.
        val guideModeType = when {
            isArNavi -> 3
            closeThreeDPanel || (isICar && orientation == Configuration.ORIENTATION_LANDSCAPE) -> 1
            mapState == MapState.D3 || mapState == MapState.SPLIT -> 2
            else -> 1
        }
        panelModel.setPanelMode(guideModeType)
    }

    private fun updateNextRoadFromFuzzyIfNeed() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tag, "updateNextRoadFromFuzzyIfNeed: ")
        }
        val guideInfo: GuideInfo = panelModel.getGuideInfo()
        val nextRoadName = guideInfo.detail.roadName
        val distance = guideInfo.detail.distance
        // The fallback runs only when all three hold: no road name, a distance of 0 or less, and
        // the fuzzy flag set on the guide info.
        if (TextUtils.isEmpty(nextRoadName) && distance <= 0 && guideInfo.isFuzzy) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.log(tag, "next guide info empty, and update top panel by gfgi")
            }
            val bundle = Bundle()
            JNIGuidanceControl.getInstance().getFirstRouteGuideInfo(bundle) // GFGI
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.log("RGRouteGuideM", "bundle: $bundle")
            }

            // The fetched data is applied only when resid is positive, and only then is the
            // listener told about the turn mark.
            if (bundle.getInt("resid", 0) > 0) {
                panelModel.updateGuideDetail(bundle)
                InterfaceManager.getInstance().getNaviListener()
                    ?.onRoadChanged(guideInfo.detail.turnMark)
            }
        }
    }

    private fun applyGuideBundle(bundle: Bundle?) {
        panelModel.applyBundle(bundle)
    }

    private fun updateFirstGuideData(bundle: Bundle?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tag, "updateFirstGuideData: $bundle")
        }
        // A null bundle changes nothing, not even the fuzzy sight state.
        bundle ?: return
        val resid = bundle.getInt("resid", 0)
        panelModel.setFirstGuide(bundle)

        // Example: if the guide info is fuzzy but resid is 0, fuzzy is false and the FUZZY state
        // gets cleared.
        val fuzzy = panelModel.getGuideInfo().isFuzzy && resid > 0
        handleNaviSightChange(fuzzy)
    }

    private fun updateNormalGuideData(bundle: Bundle?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tag, "updateNormalGuideData: $bundle")
        }
        // The model is updated even with a null bundle; only the listener call is skipped for
        // null.
        panelModel.setNormalGuide(bundle)
        bundle ?: return

        // Uses the listener cached in onCreate, whereas updateNextRoadFromFuzzyIfNeed asks
        // InterfaceManager again each time.
        naviListener?.let { listener ->
            panelModel.getGuideInfo().detail.let {
                listener.onGuideUpdate(it.roadName, it.distance, it.extra)
            }
        }
    }

    private fun handleNaviSightChange(fuzzy: Boolean) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tag, "handleNaviSightChange: $fuzzy")
        }
        val guideInfo: GuideInfo = panelModel.getGuideInfo()
        if (fuzzy) {
            guideInfo.text.text = HudIconMapper.getInstance().fuzzyTV
            guideInfo.setState(GuideState.FUZZY)
        } else {
            guideInfo.text.text = ""
            // The check must come before clearState, or the road fallback would never run when
            // leaving the fuzzy state.
            if (guideInfo.hasState(GuideState.FUZZY)) {
                updateNextRoadFromFuzzyIfNeed()
            }
            guideInfo.clearState(GuideState.FUZZY)
        }
        // Both branches end by redrawing the panel.
        panelModel.refresh()
    }

    private fun handleYawingStart(message: Message?, isFake: Boolean) {
        // Null when there is no message, which the check below treats as not 7.
        val naviSight: Int? = message?.arg2
        if (LogModule.PRO_NAV.isDebugLoggable()) {
            LogModule.PRO_NAV.debug(tag, "onStartYawing naviSight=$naviSight，isFake$isFake")
        }
        panelModel.apply {
            setYawingStates(isFake)
            setGuideVisible(true)
            setOrientationState(0)

            // Sight is disabled and the yaw flag cleared unless naviSight is 7 or indoor park mode
            // is on; fake yawing never refreshes here.
            if ((naviSight == null || naviSight != 7)
                && !(IndoorParkController.getInstance().isIndoorParkMode()) // 地下停车场场景
            ) {
                setSightEnabled(false)
                setYawingFlag(false)
                if (!isFake) {
                    refresh()
                }
            }
        }
    }

    internal class RouteGuideStateCallback(private val service: RGRouteGuideService<*>) :
        BluetoothMessageHandler() {
        /**
         * Returns the visibility, yaw, fake and sight flags to their idle values without
         * refreshing.
         */
        override fun onReset(message: Message?) {
            super.onReset(message)
            service.panelModel.apply {
                setGuideVisible(false, false)
                setYawingStates(false, false)
                setFakeStates(false, false)
                setYawingFlag(false)
                setSightEnabled(true)
            }
        }

        /**
         * Hides the guide and, unlike onReset, redraws at once.
         */
        override fun onHideGuide(message: Message?) {
            super.onHideGuide(message)
            service.panelModel.apply {
                hideGuideStates(true, false)
                setGuideVisible(false, false)
                setGuideState(GuideState.HIDE_GUIDE)
                refresh()
            }
        }

        override fun onFakeYawingStart(message: Message?) {
            super.onFakeYawingStart(message)
            service.handleYawingStart(message, true)
        }

        /**
         * Fake states are cleared before taking the same path as onYawingFinish.
         */
        override fun onYawingEnd(message: Message?) {
            super.onYawingEnd(message)
            service.panelModel.setFakeStates(false)
            service.handleYawingStart(message, false)
        }

        override fun onYawingFinish(message: Message?) {
            super.onYawingFinish(message)
            service.handleYawingStart(message, false)
        }

        override fun onSightChanged(message: Message?) {
            super.onSightChanged(message)
            // Example: arg2 5 with arg1 3 counts as user sight; arg1 11 does not; arg1 6 is
            // ignored entirely; a null message gives handleNaviSightChange(false).
            val isUserSight = message != null && message.arg2 == 5 && message.arg1 != 11
            if (message == null || message.arg1 != 6) {
                service.handleNaviSightChange(isUserSight)
            }
        }

        /**
         * Both this event and onGuideResumed turn the fake states on.
         */
        override fun onGuideShown(message: Message?) {
            super.onGuideShown(message)
            service.panelModel.setFakeStates(true)
        }

        override fun onGuideResumed(message: Message?) {
            super.onGuideResumed(message)
            service.panelModel.setFakeStates(true)
        }
    }
}
