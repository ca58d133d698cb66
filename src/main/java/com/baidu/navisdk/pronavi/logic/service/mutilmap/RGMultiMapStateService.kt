/*
 * Keeps the user's chosen navigation map mode (2D, 3D or split screen) and decides which mode is
 * actually shown, based on lane guidance messages, temporary interruptions and API calls. A lane
 * message pulls HD map data from the route guider into a cached bundle. Its screenState then
 * preloads, switches or closes the lane source in the shared MultiMapDataModel. The model's
 * typeStateLiveData feeds each resulting switch back into onMultiMapChange for statistics and
 * engine notification. Callers can force 2D or 3D for a while by registering a caller name in
 * tempShields and release it with a restore call; the user's mode returns only once no shield is
 * left. Rendering work goes to RGMultiMapStateFunc, which is resolved in onCreate, and the
 * companion computes the default mode from an A/B test, cloud config and screen geometry.
 */
package com.baidu.navisdk.pronavi.logic.service.mutilmap

import android.content.Context
import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.config.ConfigManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppFramework
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.module.abtest.mpabtest.MpAbTestDataCenter
import com.baidu.navisdk.module.abtest.mpabtest.MpAbTestKey
import com.baidu.navisdk.module.abtest.mpabtest.MpAbTestValue
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.data.model.MultiMapDataModel
import com.baidu.navisdk.pronavi.hd.hdnavi.HdNavi
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.func.multimap.RGMultiMapStateFunc
import com.baidu.navisdk.pronavi.logic.func.multimap.enums.FuncDataType
import com.baidu.navisdk.pronavi.logic.func.multimap.enums.FuncType
import com.baidu.navisdk.pronavi.logic.func.multimap.params.ExtraParams
import com.baidu.navisdk.pronavi.logic.func.multimap.params.OrientationParams
import com.baidu.navisdk.pronavi.logic.func.multimap.params.StateData
import com.baidu.navisdk.pronavi.logic.func.multimap.params.SwitchStateParams
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapSource
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MultiMapType
import com.baidu.navisdk.pronavi.util.NaviUtils
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.model.HudIconMapper
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.ScreenUtil
import com.baidu.navisdk.util.common.ViewUtils
import com.baidu.navisdk.util.statistic.ProNaviStatItem
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic
import java.util.HashSet
import kotlin.math.max
import kotlin.math.min

/**
 * Desc: 地图状态切换
 *- 1. 2D 地图
 *- 2. 3D 地图
 *- 3. 分屏
 *- 用户设置的状态保存在 currentState 中
 */
class RGMultiMapStateService<C : LogicContext>(context: C) :
    RGBaseLogicService<C>(context), MultiMapStateApi {


    /**
     * 地图状态函数。
     */
    private var stateFunc: RGMultiMapStateFunc<C>? = null

    /**
     * 真实运算层数据 只有改变用户设置的状态时，才修改此数据。
     */
    private var currentState = readUserMapState()

    /**
     * 记录上一次预加载图面的时间戳，为了节流。
     */
    private var lastPreloadTime = 0L

    /**
     * 当前地图朝向。
     */
    private var orientation: Int = 1

    override fun getServiceName(): String {
        return "RGMultiMapStateService"
    }

    override fun onSizeChanged() {
        val log = LogModule.PRO_NAV
        if (log.isDebug()) {
            log.logDebug(tag, "onSizeChanged: ")
        }
        stateFunc?.onSizeChanged()
    }

    /**
     * Resolves the state function before the base onCreate runs; until then every stateFunc?. call
     * in this class is skipped. It then observes the model's type-state LiveData with this service
     * as owner, so every mode switch the model makes reaches onMultiMapChange.
     */
    override fun onCreate() {
        stateFunc = findLogicFunc("RGMultiMapStateFunc")
        super.onCreate()
        // 监听地图状态变化
        dataModel.typeStateLiveData.observe(this) { onMultiMapChange(it) }
    }

    /**
     * hdNavi is lazy, so if it was never warm-started, reading it here creates an instance just to
     * destroy it.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 销毁HD Navi
        hdNavi.destroy()
    }

    /**
     * Subscribes to the lane message that handleRouteGuideMsg routes to handleLaneMsg.
     */
    override fun getObservedMsgTypes(): IntArray {
        return intArrayOf(
            4483,
        )
    }

    /**
     * The base class handles the message first; during AR navigation the message is then dropped,
     * so no mode switch or preload happens.
     */
    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        if (RouteGuideUtils.isArNavi()) {
            val log = LogModule.PRO_NAV
            if (log.isDebug()) {
                log.logDebug(tag, "handleRouteGuideMsg: is ar navi")
            }
            return
        }

        when (msg.what) {
            4483 -> {
                handleLaneMsg(msg)
            }

            4505 -> {
                handleOneMapMsg(msg)
            }
        }
    }

    /**
     * Turns one lane message into a screen state: 1 preloads, 2 or 3 shows lane data in the user's
     * mode, and any other value closes the lane source. laneBundle is left holding the data that
     * was used.
     */
    private fun handleLaneMsg(msg: Message) {
        val log = LogModule.PRO_NAV
        if (log.isDebug()) {
            log.logDebug(tag, "handleLaneMsg: ${ViewUtils.messageToString(msg)}")
        }

        // 调试模式下 arg2 为 -3456 表示模拟数据
        val isSimulate = log.isDebug() && msg.arg2 == -3456

        val bundle = Bundle()
        // getHdMapData fills the bundle and reports success; a thrown error counts as no data, the
        // same as a false result.
        val result = try {
            BNRouteGuider.getInstance().getHdMapData(bundle)
        } catch (e: Throwable) {
            if (log.isWarn()) {
                log.logWarn(tag, "handleLaneMsg getHdMapData exception:$e")
            }
            false
        }
        // Without real data, only a close request (arg1 0) goes through, and it reuses the
        // previously cached lane fields with screenState forced to 0. For example, arg1 1 with no
        // data returns here and leaves laneBundle and the model untouched.
        if (!isSimulate && !result) {
            // 没有车道数据时，只响应关闭状态
            if (msg.arg1 != 0) return
            bundle.clear()
            bundle.putAll(laneBundle)
            bundle.putInt("screenState", 0)
        }
        // 缓存一下Lane数据
        laneBundle.clear()
        laneBundle.putAll(bundle)
        if (log.isDebug()) {
            log.logDebug(tag, "handleLaneMsg: $bundle")
        }
        var screenState = laneBundle.getInt("screenState", 0)
        if (isSimulate) {
            // 模拟数据，使用消息中的状态
            screenState = msg.arg1
        }
        // The model gets the raw screen state before any branch below can return early.
        dataModel.setScreenState(screenState)
        when (screenState) {
            1 -> {
                val isBrowse = isTempShielded()
                val now = System.currentTimeMillis()
                // 节流。距上一次预加载消息超过3秒才处理。
                if (now - lastPreloadTime > 3000) {
                    // 收到预加载点，是否需要自动切换至分屏&3D模式
                    if (log.isDebug()) {
                        log.logDebug(tag, "handleLaneMsg: preload， $currentState ")
                    }
                    // The preload flag is set only when the user's saved mode is split or 3D, no
                    // temporary shield is active and the map is not being browsed. HD Navi
                    // warm-starts whenever the throttle lets the message through, whatever those
                    // conditions are.
                    if (!isBrowseMapActive() && !isBrowse) {
                        val pre = currentState
                        if (pre == MultiMapType.SPLIT || pre == MultiMapType.D3) {
                            dataModel.setPreload(true)
                        }
                    }
                    // 热启动 HD Navi
                    hdNavi.warmStart()
                }
                // The timestamp is updated even for throttled messages. Example: messages at 0,
                // 2000 and 4000 ms run the preload block only at 0, because each later one is less
                // than 3000 ms after the previous message.
                lastPreloadTime = now
            }

            2,
            3 -> {
                val isBrowse = isTempShielded()
                if (log.isDebug()) {
                    log.logDebug(tag, "handleLaneMsg default state: $currentState, $isBrowse")
                }

                // Any real show or close message clears a pending preload.
                dataModel.setPreload(false)

                if (isBrowse || isBrowseMapActive()) {
                    // 有临时打断或浏览地图时，不切换
                    return
                }

                // 按用户设置的状态更新车道数据源
                dataModel.updateSource(MapSource.LANE, currentState)

                val pre = currentState
                if (pre == MultiMapType.SPLIT || pre == MultiMapType.D3) {
                    // Lane data is pushed only when the user mode is split or 3D. In 2D only the
                    // source is updated, and laneBundle itself receives the screenState written by
                    // notifyMapLaneDataUpdate.
                    notifyMapLaneDataUpdate(pre, laneBundle)
                }
            }

            else -> {
                // Closing sets the lane source to INVALID. The close broadcast is skipped when the
                // model's last state is already INVALID, so repeated close messages do not resend
                // data.
                dataModel.setPreload(false)
                // 收到关闭消息，移除车道数据源
                dataModel.updateSource(MapSource.LANE, MultiMapType.INVALID)
                if (dataModel.lastState != MultiMapType.INVALID) {
                    // 上一次为Invalid时，无需再次广播
                    notifyMapLaneDataUpdate(MultiMapType.INVALID, laneBundle)
                } else if (log.isWarn()) {
                    log.logWarn(tag, "handleLaneMsg: last state == invalid")
                }
            }
        }
    }

    private fun handleOneMapMsg(msg: Message) {
        val log = LogModule.PRO_NAV
        if (log.isDebug()) {
            log.logDebug(tag, "handleOneMapMsg: ${ViewUtils.messageToString(msg)}")
        }
    }

    /**
     * 切换至2D状态（一般是浏览地图等发起）
     * @param caller 调用者，用来在恢复时判断是否需要恢复
     * @param immediately 是否立即执行状态
     */
    private fun tempExitTo2DMap(caller: String, immediately: Boolean) {
        val log = LogModule.PRO_NAV
        if (log.isDebug()) {
            log.logDebug(tag, "tempExitTo2DMap: $caller")
        }

        tempShields.add(caller)

        // 暂时进2D
        dataModel.switchMapState(MultiMapType.D2, immediately)
    }

    /**
     * 切换3D地图
     * @param caller 调用者，用来在恢复时判断是否需要恢复
     * @param immediately 是否立即执行状态
     */
    private fun tempExitTo3DMap(caller: String, immediately: Boolean) {
        val log = LogModule.PRO_NAV
        if (log.isDebug()) {
            log.logDebug(tag, "tempExitTo3DMap: $caller, ${dataModel.isNormalState()}")
        }
        // Outside the normal state nothing happens, and the caller is not recorded, so a later
        // restore from it cannot release anything.
        if (dataModel.isNormalState()) {
            tempShields.add(caller)
            dataModel.switchMapState(MultiMapType.D3, immediately)
        }
    }

    /**
     * 恢复至用户设置的地图状态
     * @param caller 调用者
     * @param immediately 是否立即执行状态
     */
    private fun restoreUserSettingMapIfNeed(caller: String, immediately: Boolean) {
        val log = LogModule.PRO_NAV
        if (log.isDebug()) {
            log.logDebug(tag, "restoreUserSettingMapIfNeed: $caller, $tempShields, $currentState")
        }
        if (tempShields.isEmpty()) return
        tempShields.remove(caller)

        if (tempShields.isNotEmpty()) return
        if (dataModel.isNormalState()) {
            dataModel.switchMapState(currentState, immediately)
        } else {
            dataModel.switchMapState(MultiMapType.INVALID, immediately)
        }
    }

    /**
     * 用户手动改变地图状态
     * @param state MultiMapType 一定是2D/3D/分屏
     */
    override fun onUserUpdateCurrentState(state: MultiMapType): Boolean {
        return onUserUpdateCurrentState(state, true)
    }

    /**
     * Saves the target as a screen-state int in the settings and sends it to the engine even when
     * it is not applied now. The return value is true if the switch was applied, or if the target
     * is D2 or INVALID. Example: SPLIT on a device without split support is stored as 3 (D3), and
     * with immediately false the call returns false.
     */
    fun onUserUpdateCurrentState(state: MultiMapType, immediately: Boolean): Boolean {
        val log = LogModule.PRO_NAV
        if (log.isDebug()) {
            log.logDebug(
                tag,
                "onUserUpdateCurrentState: $currentState -> $state, ${isSupportSplitMap(funcContext.context)}, $immediately"
            )
        }
        var target = state
        if (state == MultiMapType.SPLIT && !isSupportSplitMap(funcContext.context)) {
            // 不支持分屏的车端，设置分屏，默认是3D
            target = MultiMapType.D3
        }
        currentState = target
        // Because currentState and the persisted setting change together, readUserMapState returns
        // this choice on the next construction.
        BNCommSettingManager.getInstance().updateUserSetMultiMapState(target.toScreenState())
        // 同步至引擎
        BNRouteGuider.getInstance().setHdLaneMapScreenMode(target.toScreenState())

        var changed = false

        if (dataModel.isNormalState() && immediately) {
            // 只有在正常态下切换时，才会生效
            dataModel.switchMapState(target)
            changed = true
        }

        if (target == MultiMapType.D2 || target == MultiMapType.INVALID) {
            // 用户选择的是2D时始终返回true
            changed = true
        }

        return changed
    }

    /**
     * Stores the orientation that later lane pushes and statistics use, then forwards it to the
     * state function.
     */
    override fun updateCurrentOrientation(orientation: Int, source: OrientationParams?, immediately: Boolean) {
        val log = LogModule.PRO_NAV
        if (log.isDebug()) {
            log.logDebug(tag, "updateCurrentOrientation: ${this.orientation} -> $orientation, $immediately")
        }
        this.orientation = orientation
        stateFunc?.updateOrientation(orientation, source, immediately = immediately)

        // Lane data is resent only when a lane source exists and the shown state is split or 3D. A
        // copy is passed so that the screenState written during the push does not change the
        // cache.
        if (dataModel.hasSource(MapSource.LANE)) {
            val currentSource = dataModel.typeStateLiveData.value?.currentState ?: MultiMapType.INVALID
            if (currentSource == MultiMapType.SPLIT || currentSource == MultiMapType.D3) {
                // 如果当前处于分屏或3D，刷新分屏或3D数据
                notifyMapLaneDataUpdate(currentSource, Bundle(laneBundle))
            }
        }
    }


    override fun setMapVisible(visible: Boolean) {
        stateFunc?.setMapVisible(visible)
    }


    /**
     * Builds the parameters for the state function from the model state. D3 and SPLIT carry a copy
     * of the cached lane data; every other state maps to D2 with no bundle.
     */
    override fun switchState(
        index: Int,
        typeState: MultiMapDataModel.TypeState,
        source: OrientationParams?,
        extra: ExtraParams?
    ) {
        val params = when (typeState.currentState) {
            MultiMapType.D3 -> {
                SwitchStateParams(
                    FuncType.D3,
                    StateData(FuncDataType.LANE, Bundle(laneBundle)),
                    index,
                    extra,
                    source
                )
            }

            MultiMapType.SPLIT -> {
                SwitchStateParams(
                    FuncType.SPLIT,
                    StateData(FuncDataType.LANE, Bundle(laneBundle)),
                    index,
                    extra,
                    source
                )
            }

            else -> {
                SwitchStateParams(
                    FuncType.D2,
                    StateData(FuncDataType.LANE),
                    index,
                    extra,
                    source
                )
            }
        }

        val log = LogModule.PRO_NAV
        if (log.isDebug()) {
            log.logDebug(tag, "switchState: $params")
        }
        stateFunc?.switchState(params)
    }


    /**
     * For these IDs, paramA is the caller name and paramB is the immediately flag, which defaults
     * to true. ID 524292 instead reads paramA as the flag for enterDirectly.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        when (api.apiId) {
            524289 -> {
                tempExitTo2DMap(
                    api.getString("paramA"),
                    api.getBoolean("paramB", true)
                )
            }

            524290 -> {
                tempExitTo3DMap(
                    api.getString("paramA"),
                    api.getBoolean("paramB", true)
                )
            }

            524291 -> {
                restoreUserSettingMapIfNeed(
                    api.getString("paramA"),
                    api.getBoolean("paramB", true)
                )
            }

            524292 -> {
                stateFunc?.enterDirectly(api.getBoolean("paramA", true))
            }

            // paramA is used as an ordinal into MultiMapType.values(), so an index outside the
            // enum's range throws. The result of the user update is returned under resultA.
            1 -> {
                return ApiResult.create()
                    .put(
                        "resultA",
                        onUserUpdateCurrentState(
                            MultiMapType.values()[api.getInt("paramA")],
                            api.getBoolean("paramB", true)
                        )
                    )
            }

            else -> return super.handleApi(api)
        }
        // Every ID handled here except 1 returns null; unknown IDs go to the base class.
        return null
    }

    /**
     * 透车道数据给3D分屏地图
     */
    private fun notifyMapLaneDataUpdate(state: MultiMapType, bundle: Bundle, isPreload: Boolean = false) {
        val log = LogModule.PRO_NAV
        if (log.isDebug()) {
            log.logDebug(tag, "notifyMapLaneDataUpdate: $state, isPreload:$isPreload, $bundle")
        }
        if (isPreload) {
            bundle.putInt("screenState", 1)
            stateFunc?.preloadLaneData(orientation, bundle)
        } else {
            bundle.putInt("screenState", state.toScreenState())
            if (log.isDebug()) {
                log.logDebug(tag, "notifyMapLaneDataUpdate: $bundle")
            }
            stateFunc?.updateData(FuncDataType.LANE, orientation = orientation, bundle)
        }

    }

    /**
     * Reacts to each model state switch. Entry work runs only when moving from outside the
     * split/3D group into it, and exit work only when moving from split or 3D to D2 or INVALID.
     * For example, D3 to SPLIT triggers neither, SPLIT to D2 triggers exit, and D2 to INVALID
     * triggers nothing.
     */
    private fun onMultiMapChange(state: MultiMapDataModel.TypeState) {
        val log = LogModule.PRO_NAV
        if (log.isDebug()) {
            log.logDebug(tag, "onMultiMapChange: $state")
        }
        when (state.currentState) {
            // 任意分屏状态
            MultiMapType.SPLIT,
            MultiMapType.D3 -> {
                if (state.lastState != MultiMapType.SPLIT && state.lastState != MultiMapType.D3) {
                    shieldFunctions()
                    // 上一个状态为非分屏态，则进行打点
                    ProNaviStatItem.getInstance().onEnterSplitMap(HudIconMapper.getInstance().getStatInfo())
                    // 通知引擎进入车道引导
                    JNIGuidanceControl.getInstance().setInCarLaneGuide(1)
                }
                if (state.source == MapSource.ONE_MAP) {
                    notifyOneMapStateChange(state.currentState)
                }
            }
            // 任意全屏状态
            else -> {

                if (state.lastState != MultiMapType.D2 && state.lastState != MultiMapType.INVALID) {
                    // 上一个状态不为2D或无效态，恢复相关功能
                    restoreFunctions()
                    // 上一个状态为分屏态，则进行打点
                    ProNaviStatItem.getInstance().onExitSplitMap(HudIconMapper.getInstance().getStatInfo())
                    // 通知引擎退出车道引导
                    JNIGuidanceControl.getInstance().setExitCarLaneGuide(1)
                }
                if (state.source == MapSource.ONE_MAP) {
                    notifyOneMapStateChange(state.currentState)
                }
            }
        }
        // A user-operation record is added for every change, with the orientation and the
        // statistic codes of the new and previous states.
        UserOpStatistic.getInstance().add(
            "11.0.2.1597",
            "" + orientation,
            getStateValue(state.currentState),
            getStateValue(state.lastState)
        )
    }

    /**
     * Hook run on leaving split or 3D for D2 or INVALID; its body only logs.
     */
    private fun restoreFunctions() {
        val log = LogModule.PRO_NAV
        if (log.isDebug()) {
            log.logDebug(tag, "restoreFunctions: ")
        }
        // 暂无需要恢复的功能
    }

    /**
     * Hook run on entering split or 3D from another state; its body only logs.
     */
    private fun shieldFunctions() {
        val log = LogModule.PRO_NAV
        if (log.isDebug()) {
            log.logDebug(tag, "shieldFunctions: ")
        }
        // 暂无需要屏蔽的功能
    }

    /**
     * Names of callers that currently force a temporary mode. While the set is non-empty, lane
     * messages do not switch modes and restores wait for the remaining callers.
     */
    private val tempShields: HashSet<String> by lazy {
        HashSet<String>(4, 1F)
    }

    /**
     * Both checks must pass: the FSM must be in BrowseMap and the model must report browsing.
     */
    private fun isBrowseMapActive(): Boolean {
        // BrowseMap && 浏览地图状态
        val inBrowseMap = funcContext.isFsmState("BrowseMap")
        val browsing = dataModel.isBrowseState()
        return inBrowseMap && browsing
    }

    /**
     * 是否有临时打断的UI
     */
    private fun isTempShielded(): Boolean {
        // Any registered shield counts first; otherwise the NearbySearch/DynamicLayer FSM check
        // decides.
        if (tempShields.isNotEmpty()) return true
        if (funcContext.isFsmState("NearbySearch", "DynamicLayer")) {
            val log = LogModule.PRO_NAV
            if (log.isDebug()) {
                log.logDebug(tag, "isTempShieldHDNavi FsmState.NearbySearch or DynamicLayer")
            }
            return true
        }
        return false
    }

    private val hdNavi: HdNavi by lazy {
        HdNavi()
    }

    /**
     * Last lane data used by handleLaneMsg; switchState and updateCurrentOrientation hand out
     * copies of it.
     */
    private val laneBundle by lazy {
        Bundle()
    }

    /**
     * The model is fetched from the logic context on first use of dataModel.
     */
    private val dataModelLazy = lazy {
        context.getModel(MultiMapDataModel::class.java)
    }

    /**
     * 全局数据层Model
     */
    private val dataModel by dataModelLazy

    private fun notifyOneMapStateChange(state: MultiMapType) {
        val log = LogModule.PRO_NAV
        if (log.isDebug()) {
            log.logDebug(tag, "notifyMapOneMapStateChange: $state")
        }
    }


    /**
     * Reads the saved screen-state int, using the computed default when nothing is saved. A saved
     * 2 on a device without split support becomes 3. The int is then mapped to a MultiMapType.
     */
    private fun readUserMapState(): MultiMapType {
        val defaultState = getDefaultMapState(isLogicReady, funcContext.context)
        val screenState = BNCommSettingManager.getInstance().getUserSetMultiMapState(defaultState)
        val mode =
            if (!isSupportSplitMap(funcContext.context) && screenState == 2) {
                3
            } else {
                screenState
            }
        return mode.toMapState()
    }

    /**
     * D2 and INVALID both map to 0, so INVALID saved this way is read back as D2 by toMapState.
     */
    private fun MultiMapType.toScreenState(): Int {
        return when (this) {
            MultiMapType.D3 -> 3
            MultiMapType.SPLIT -> 2
            else -> 0
        }
    }

    /**
     * Only 2 and 3 have their own modes; 0 and every other value give D2.
     */
    private fun Int.toMapState(): MultiMapType {
        return when (this) {
            2 -> MultiMapType.SPLIT
            3 -> MultiMapType.D3
            else -> MultiMapType.D2
        }
    }

    companion object StateHelper {

        /**
         * 统计使用的状态值
         */
        fun getStateValue(state: MultiMapType): String {
            return when (state) {
                MultiMapType.D3 -> "2"
                MultiMapType.SPLIT -> "3"
                else -> "1"
            }
        }

        /**
         * Returns a screen-state int. It starts at 2 when ready and 3 otherwise. An A/B value then
         * overrides it (1 gives 0, 2 gives 2, anything else 3). With no A/B value, a cloud value
         * of at least 0 overrides it the same way (0 gives 0, 2 gives 2, anything else 3); a
         * negative cloud value keeps the start value. Finally, 2 becomes 3 when split is
         * unsupported.
         */
        fun getDefaultMapState(init: Boolean, context: Context?): Int {
            // 就绪时默认分屏，否则默认3D
            var result = if (init) 2 else 3

            // 读取AB实验的默认地图状态
            val abKey = MpAbTestKey.MapDefaultState
            val abLog = LogModule.AB_TEST
            if (abLog.isDebug()) {
                abLog.logDebug("MpAbTestDataCenter", "getAbValue --> abEnum = $abKey, context = null")
            }
            // Storage is set up on demand so that the persist and cache steps below can use it.
            if (MpAbTestDataCenter.storage == null) {
                MpAbTestDataCenter.initStorage(null)
            }
            val abData = MpAbTestDataCenter.abData
            val storageKey = "mp_ab_data_enum_" + abKey.name
            var abValue: MpAbTestValue? = null
            var stored = false
            if (abData != null) {
                // Picks the first option whose key appears in the A/B data and saves its key, or
                // removes the saved key when none matches. stored is true only when storage
                // exists, so a present but empty experiment skips the cache and leaves abValue
                // null.
                val found = abKey.options.firstOrNull { abData.opt(it.key) != null }
                abValue = found
                var saved: Boolean? = null
                if (found != null) {
                    saved = MpAbTestDataCenter.storage?.let {
                        it.putString(storageKey, found.key)
                        true
                    }
                }
                if (saved == null) {
                    saved = MpAbTestDataCenter.storage?.let {
                        it.remove(storageKey)
                        true
                    }
                }
                stored = saved != null
            }
            // The cached key is read only when there was no A/B data or no storage; a key that
            // matches no option leaves abValue unchanged.
            if (!stored) {
                // 使用本地缓存的实验结果
                val cachedKey = MpAbTestDataCenter.storage?.getString(storageKey, null)
                val cached = abKey.options.firstOrNull { it.key == cachedKey }
                if (cached != null) {
                    abValue = cached
                }
            }
            if (abLog.isDebug()) {
                abLog.logDebug("MpAbTestDataCenter", "getAbValue --> result = $abValue")
            }

            // A value that is not an Int counts as no experiment, so the cloud config is tried.
            val value = abValue?.value as? Int
            if (value != null) {
                when (value) {
                    1 -> {
                        // 2D
                        result = 0
                    }

                    2 -> {
                        // 分屏
                        result = 2
                    }

                    else -> {
                        // 默认，3D
                        result = 3
                    }
                }
            } else {
                // 没有AB实验，找一下能否走云控
                val cloudValue = CloudConfigManager.getInstance().commonConfig.multiMapDefaultState
                if (cloudValue >= 0) {
                    when (cloudValue) {
                        0 -> {
                            // 2D
                            result = 0
                        }

                        2 -> {
                            // 分屏
                            result = 2
                        }

                        else -> {
                            // 默认，3D
                            result = 3
                        }
                    }
                }
            }
            if (result == 2 && !isSupportSplitMap(context)) {
                // 不支持分屏，默认设置3D
                result = 3
            }
            return result
        }

        /**
         * 是否支持分屏
         */
        fun isSupportSplitMap(context: Context?): Boolean {
            val log = LogModule.PRO_NAV
            if (log.isDebug()) {
                log.logDebug(
                    "RGMultiMapStateService",
                    "isSupportSplitMap --> isCarLifeMode = ${ConfigManager.getInstance().isCarLifeMode()}, " +
                            "isFromCarLink = ${RouteGuideManager.getInstance().isFromCarLink()}, " +
                            "isICar = ${NaviUtils.isICar()}"
                )
            }
            // CarLife mode and car-link sessions never support split; any device that is not an
            // iCar always does.
            if (ConfigManager.getInstance().isCarLifeMode() || RouteGuideManager.getInstance().isFromCarLink()) return false
            if (!NaviUtils.isICar()) return true
            val appContext = context ?: AppFramework.getInstance().context
            // 判断icar屏幕比例
            val screenW = ScreenUtil.getInstance().getWidthPixels()
            val screenH = ScreenUtil.getInstance().getHeightPixels()
            // Sides are sorted so the check does not depend on orientation. Example: 1280×720
            // gives 1280/720 ≈ 1.78, which is below 2.5, so split is supported; 1920×720 gives
            // about 2.67 and falls through to the margin check. A zero side also skips the ratio
            // test.
            val screenWidth = min(screenW, screenH)
            val screenHeight = max(screenW, screenH)
            // 长宽比小于2.5的车机支持分屏
            if (screenWidth > 0 && screenHeight > 0 && (screenHeight.toFloat() / screenWidth) < 2.5f) {
                return true
            }
            val marginTop = UiUtils.getDimensionPixelSize(R.dimen.nsdk_rg_guide_panel_icar_land_height) +
                    UiUtils.getDimensionPixelSize(R.dimen.nsdk_rg_guide_panel_icar_l_shadow_top) +
                    UiUtils.getDimensionPixelSize(R.dimen.nsdk_rg_guide_panel_icar_lane_container_height) +
                    ScreenUtil.getInstance().getStatusBarHeightFullScreen(appContext)
            val marginBottom = UiUtils.getDimensionPixelSize(R.dimen.nsdk_rg_bottom_eta_height) +
                    UiUtils.getDimensionPixelSize(R.dimen.nsdk_rg_bottom_btn_collect_view_height) -
                    UiUtils.getDimensionPixelSize(R.dimen.navi_dimens_9dp)
            // 调试模式下使用更小的比例
            val marginBase = (if (log.isDebug()) {
                0.5f
            } else {
                0.7f
            })
            // The panel heights above and below the map must fit within a fraction of the short
            // side. Example: a 720 px short side with factor 0.7 allows at most 504 px of combined
            // margin.
            val isSupportSplitMap = (marginTop + marginBottom) <= (screenWidth * marginBase)
            if (log.isDebug()) {
                log.logDebug(
                    "RGMultiMapStateService",
                    "isSupportSplitMap --> screenWidth = $screenWidth, screenHeight = $screenHeight, " +
                            "marginTop = $marginTop, marginBottom = $marginBottom, isSupportSplitMap = $isSupportSplitMap, " +
                            "ratio = $marginBase"
                )
            }
            return isSupportSplitMap
        }
    }
}
