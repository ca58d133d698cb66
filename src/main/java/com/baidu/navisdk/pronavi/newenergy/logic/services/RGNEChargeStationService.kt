/*
 * Chooses which charge station tip to show during new-energy navigation and pushes it into
 * ChargeStationTipModel. Observed route-guide messages call updateChargeStationTip. If SDE line
 * info has filled tipData, that tip is shown; otherwise the route's charge stations are scanned
 * for the highest-priority showable one ahead of the car. The route-plan listener only raises
 * destChanged, and the next 4107 message clears it, resets meetRemainTime and recomputes using
 * that message's remain time. meetRemainTime latches once a type 2–4 tip is produced, and from
 * then on the time threshold no longer applies to icon types 4–6.
 */
package com.baidu.navisdk.pronavi.newenergy.logic.services

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.model.datastruct.chargestation.ChargeStation
import com.baidu.navisdk.model.datastruct.chargestation.ChargeStationFilter
import com.baidu.navisdk.model.datastruct.chargestation.ChargeStationRouteData
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.data.model.HudDataModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.newenergy.logic.data.ChargeStationTipData
import com.baidu.navisdk.pronavi.newenergy.logic.data.model.ChargeStationTipModel
import com.baidu.navisdk.ui.routeguide.model.RouteGuideModel
import com.baidu.navisdk.util.common.LogModule

class RGNEChargeStationService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    companion object {
        /**
         * 服务名
         */
        private const val SERVICE_NAME = "RGNEChargeStationService"
    }

    /**
     * 剩余时间阈值
     */
    private val remainTimeThreshold by lazy { CloudConfigManager.getInstance().config.csTipRemainMinutes * 60 }

    /**
     * 充电站tip model
     */
    private val tipModel by lazy(LazyThreadSafetyMode.NONE) {
        // LazyThreadSafetyMode.NONE means no locking, so a concurrent first access could call
        // getModel twice. Every use goes through ?., so a null model just skips the update.
        context.getModel(ChargeStationTipModel::class.java)
    }

    /**
     * Non-null only after SDE line info has been parsed. While it is set, it is shown as-is and
     * the route scan is skipped; SDE update 0 clears it.
     */
    private var tipData: ChargeStationTipData? = null
    /**
     * Only advanced on the test-data path, and wrapped back to 0 once it reaches 100000.
     */
    private var testDataCounter = 0

    /**
     * 是否达到指定剩余时间阈值
     */
    private var meetRemainTime = false
    /**
     * Written by the route-plan listener and consumed by the 4107 handler; volatile makes the
     * listener's write visible to whichever thread handles messages.
     */
    @Volatile
    private var destChanged = false
    /**
     * Replaced by arg1 of message 4431. isNeedShow only tests it against 0, so the starting value
     * of 100 lets icon types 4–7 through until a grade of 0 arrives.
     */
    private var roadGrade = 100

    override fun getServiceName(): String {
        return SERVICE_NAME
    }

    /**
     * Each of these types has its own branch in handleRouteGuideMsg.
     */
    override fun getObservedMsgTypes(): IntArray {
        return intArrayOf(
            4100,
            4432,
            4174,
            4431,
            4526,
            4107
        )
    }

    /**
     * Only the two flags are reset; tipData and roadGrade keep their values.
     */
    override fun onDestroy() {
        super.onDestroy()
        destChanged = false
        meetRemainTime = false
    }

    /**
     * Called for every route plan, but only operation 2 with a dest_change_type extra counts as a
     * destination change.
     */
    override fun getRoutePlanTask(): RoutePlanListener? {
        return object : RoutePlanListener {
            override fun getName(): String {
                return "ChargeStationServiceRouteListener"
            }

            override fun onRoutePlan(
                operation: Int,
                type: Int,
                routePlanResult: RoutePlanResult?,
                bundle: Bundle?
            ) {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.log(getName(), "onRoutePlan $operation, $type, $bundle")
                }
                // 终点变更成功
                if (operation == 2 && bundle != null && bundle.containsKey("dest_change_type")) {
                    if (LogModule.PRO_NAV.isLoggable()) {
                        LogModule.PRO_NAV.log(logTag, "change dest success ")
                    }
                    // Nothing is recomputed here. The 4107 handler acts on the flag so that it can
                    // use the fresh remain time carried in arg2.
                    destChanged = true
                }
            }
        }
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        when (msg.what) {
            // Builds a route-scan tip only when no SDE tip is held; if one is held, the message is
            // ignored.
            4100 -> {
                if (tipData == null) {
                    updateChargeStationTip()
                }
            }

            // 剩余信息更新
            4107 -> {
                // Remain updates are ignored unless the destination changed. Resetting
                // meetRemainTime makes the time threshold apply again, and arg2 replaces the HUD
                // remain time for this one pass.
                if (destChanged) {
                    if (LogModule.PRO_NAV.isLoggable()) {
                        LogModule.PRO_NAV.log(
                            logTag,
                            "MSG_NAVI_REMAIN_INFO_UPDATE & isDestChange:$destChanged, ${msg.arg2}"
                        )
                    }
                    destChanged = false
                    meetRemainTime = false
                    updateChargeStationTip(remainTime = msg.arg2)
                }
            }

            // Both messages force the route charge station data to be reloaded before a tip is
            // chosen.
            4174,
            4432 -> {
                updateChargeStationTip(forceUpdate = true)
            }

            // 道路等级变化
            4431 -> {
                // Not forced, so the cached route data is reused unless none has been loaded yet.
                roadGrade = msg.arg1
                updateChargeStationTip(forceUpdate = false)
            }

            // SDE线信息更新
            4526 -> {
                handleSdeLineUpdate(msg.arg1)
            }
        }
    }

    /**
     * 处理SDE线信息更新
     * @param additionalInfo 0：清空当前tip；1、2：重新解析SDE线上的充电站信息
     */
    private fun handleSdeLineUpdate(additionalInfo: Int) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(logTag, "updateSdeLineChargeStationInfo: $additionalInfo")
        }
        when (additionalInfo) {
            // Dropping tipData and forcing a reload returns the service to route-scan tips.
            0 -> {
                tipData = null
                updateChargeStationTip(true)
            }
            1,
            2 -> {
                // Value 1 forces a route data reload and 2 does not. If parsing fails, nothing is
                // refreshed and any earlier tipData stays.
                if (parseSdeLineChargeStationInfo()) {
                    updateChargeStationTip(additionalInfo == 1)
                }
            }
            else -> {

            }
        }
    }

    /**
     * 获取并解析SDE线路上的充电站信息
     * @return true - 成功；false - 失败
     */
    private fun parseSdeLineChargeStationInfo(): Boolean {
        val bundle = Bundle()
        // The call fills the bundle; a false result returns before tipData is touched.
        val result = BNRoutePlaner.getInstance().getSdeLineChargeStationInfo(bundle)
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(
                logTag,
                "getAndParseSdeLineChargeStationInfo: $bundle, $result"
            )
        }
        if (!result) {
            return false
        }
        val isValid = bundle.getBoolean("bIsValid")
        if (!isValid) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.log(
                    logTag,
                    "getAndParseSdeLineChargeStationInfo: invalid"
                )
            }
            return false
        }

        // An existing object is reused, so fields this parse does not set keep their earlier
        // values, for example the name when the bundle yields no station.
        if (tipData == null) {
            tipData = ChargeStationTipData()
        }

        tipData?.run {
            val csBean = ChargeStation.fromBundle(bundle)
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.log(logTag, "getAndParseSdeLineChargeStationInfo: $csBean")
            }
            // With carAddDist 0, fillTipData sets remainDist to the station's addDist and
            // fromSdeLine to false. The three setters below must come after it so they overwrite
            // type, source flag and distance with the SDE values.
            csBean?.let { fillTipData(it, this, 0) }
            setType(1)
            setFromSdeLine(true)
            setRemainDist(bundle.getInt("nDistToOut"))
        }

        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(
                logTag,
                "getAndParseSdeLineChargeStationInfo: $tipData"
            )
        }

        return true
    }


    /**
     * 更新充电站tip信息
     */
    private fun updateChargeStationTip(forceUpdate: Boolean = false, remainTime: Int = -1) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(logTag, "updateChargeStationTip: $forceUpdate, remainTime:$remainTime")
        }
        // Route data is reloaded when forced or when none exists yet.
        if (forceUpdate || RouteGuideModel.getInstance().routeCsData == null) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.log(logTag, "updateChargeStationTip: updateRouteCsData")
            }
            RouteGuideModel.getInstance().updateRouteCsData()
        }
        // Test data replaces real tips only when the flag is set and logging is both loggable and
        // in debug mode.
        if (RouteGuideModel.useTestData && LogModule.PRO_NAV.isLoggable() && LogModule.PRO_NAV.isDebugMode()) {
            LogModule.PRO_NAV.log(logTag, "requestCsInfoData: use test data")
            tipModel?.updateTipData(RouteGuideModel.getTestTipData())
            testDataCounter++
            if (testDataCounter >= 100000) {
                testDataCounter = 0
            }
        } else {
            // An SDE tip takes precedence; otherwise the route is scanned. The HUD remain time is
            // used unless a non-negative remainTime was passed: the default -1 reads HudDataModel,
            // while 4107 passes its arg2.
            val localTip = tipData ?: run {
                val carAddDist = BNRouteGuider.getInstance().addDist
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.log(
                        logTag,
                        "updateChargeStationTip:carAddDist=$carAddDist, curRoadGrade=${roadGrade}"
                    )
                }
                obtainNearestCsTipData(
                    carAddDist,
                    RouteGuideModel.getInstance().routeCsData,
                    if (remainTime < 0) getCurrentRemainTime() else remainTime
                )
            }
            // Types 2, 3 and 4 come from icon types 4, 5 and 6. Once one is produced the flag
            // stays true until a destination change or destroy, so later scans skip the time
            // threshold for those icons.
            if (!meetRemainTime && localTip != null && (localTip.getType() == 2
                        || localTip.getType() == 3 || localTip.getType() == 4)
            ) {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.log(logTag, "updateChargeStationTipData isMeetRemainTime = true ")
                }
                meetRemainTime = true
            }
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.log(
                    logTag,
                    "updateChargeStationTipData: $localTip, $meetRemainTime"
                )
            }
            tipModel?.updateTipData(localTip)
        }
    }

    private fun getCurrentRemainTime(): Int {
        // The remain time currently held by HudDataModel, used when the caller supplied none.
        return context.getModel(HudDataModel::class.java).getRemainInfo().remainTime
    }

    /**
     * 获取最合适的充电站
     * @param routeCsData [ChargeStationRouteData] 充电站信息
     * @return [ChargeStationTipData] 最合适的充电站Tip model
     */
    private fun obtainNearestCsTipData(
        carAddDist: Int,
        routeCsData: ChargeStationRouteData,
        remainTime: Int
    ): ChargeStationTipData? {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(
                logTag,
                "obtainNearestCsTipData：carAddDist=$carAddDist,remainTime=$remainTime"
            )
        }
        // 返回的模型值
        var retCsBean: ChargeStation? = null
        // route上全量充电站
        val totalCsList = routeCsData.getTotalCsList()
        // Only ChargeStation entries are considered, and those whose addDist is below carAddDist
        // are skipped as already passed. A station whose group has members is replaced by those
        // members in the evaluation.
        totalCsList.forEachIndexed { index, oriObject ->
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.log(logTag, "obtainNearestCsTipData --> 第${index}个: oriObject = $oriObject")
            }
            // 单个充电站
            if (oriObject is ChargeStation) {
                if (oriObject.isValid()) {
                    // 车已驶过该充电站
                    if (carAddDist > oriObject.getAddDist()) {
                        return@forEachIndexed
                    }
                    val entryList =
                        routeCsData.getGroup(oriObject.getGroupId())?.getCsList()
                    if (entryList.isNullOrEmpty()) {
                        // isBetterCandidate needs a strictly higher priority, so among equals the
                        // first one found wins. For example, with two icon-7 stations both scoring
                        // 10, the earlier one stays chosen.
                        if (isNeedShow(
                                oriObject,
                                remainTime,
                                roadGrade
                            ) && isBetterCandidate(retCsBean, oriObject)
                        ) {
                            retCsBean = oriObject
                        }
                    } else {
                        // 充电站分组
                        entryList.forEachIndexed { groupIndex, oriGroupObject ->
                            if (LogModule.PRO_NAV.isLoggable()) {
                                LogModule.PRO_NAV.log(
                                    logTag,
                                    "obtainNearestCsTipData groupCsList--> 第${groupIndex} 个:${oriGroupObject},remainDist:$remainTime"
                                )
                            }
                            if (isNeedShow(
                                    oriGroupObject,
                                    remainTime,
                                    roadGrade
                                ) && isBetterCandidate(retCsBean, oriGroupObject)
                            ) {
                                retCsBean = oriGroupObject
                            }
                        }

                    }
                }
            }
        }
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(logTag, "obtainNeedShowCsTipData: $retCsBean")
        }

        // A tip is returned even when no station qualifies. It then carries the total count and
        // route info, and fillTipData leaves the rest at the object's defaults.
        val tipData = ChargeStationTipData()
        // carAddDist is passed as the distance bound, so only stations at or ahead of the car are
        // counted.
        tipData.setTotalCount(getTotalChargeStation(routeCsData, carAddDist))
        tipData.setRouteInfo(routeCsData.getRouteInfo())
        fillTipData(retCsBean, tipData, carAddDist)

        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(logTag, "obtainNearestCsTipData --> tipData = $tipData")
        }
        return tipData
    }

    /**
     * 是否需要展示充电站信息
     * @param csBean [ChargeStation] 充电站信息
     * @param remainDist 剩余时间
     * @param roadGrade 道路等级
     */
    private fun isNeedShow(csBean: ChargeStation, remainDist: Int, roadGrade: Int): Boolean {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(
                logTag,
                "isNeedShow: $csBean, remainDist:$remainDist, roadGrade:$roadGrade,isMeetRemainTime:$meetRemainTime"
            )
        }
        // Stations rejected by ChargeStationFilter are never shown. Source type 1 is shown
        // regardless of road grade or remaining time.
        if (!ChargeStationFilter.isShowable(csBean)) {
            return false
        }
        if (csBean.getSourceInfo().getType() == 1) {
            return true
        }
        val isShow = when (csBean.getIconType()) {
            4, 5, 6 -> {
                // The parameter remainDist holds the remaining time. The threshold is
                // csTipRemainMinutes converted to seconds and read once: with 30 minutes it is
                // 1800, so a remaining time of 1500 shows the station and 2000 does not, unless
                // meetRemainTime is already set.
                roadGrade != 0 &&
                        (meetRemainTime || remainDist <= remainTimeThreshold)
            }
            7 -> {
                // Icon type 7 ignores remaining time and only needs a nonzero road grade.
                roadGrade != 0
            }

            else -> {
                false
            }
        }
        if (isShow) {
            return true
        }
        return false
    }

    /**
     * Maps icon types 4–7 to tip types 2–5 and anything else to 0. fillTipData overrides the
     * result with 1 for source type 1.
     */
    private fun convertStationType(originType: Int): Int {
        return when (originType) {
            4 -> 2
            5 -> 3
            6 -> 4
            7 -> 5
            else -> 0
        }
    }

    /**
     * 是不是更匹合展示的候选者
     * @param current 当前需要展示的 充电站
     * @param other 需要比较的 充电站
     * @return true： 当前其他充电站为更适合的候选者 false:当前充电站为更适合的候选者
     */
    private fun isBetterCandidate(current: ChargeStation?, other: ChargeStation): Boolean {
        // With no candidate yet, any showable station wins.
        if (current == null) {
            return true
        }
        if (getTipPriority(current) < getTipPriority(other)) {
            return true
        }
        return false
    }

    /**
     * 充电站展示优先级
     */
    private fun getTipPriority(csBean: ChargeStation): Int {
        // Source type 1 outranks every icon type. Among icons, 7 ranks highest, then 4, 5 and 6,
        // and other icons score 0.
        return when {
            csBean.getSourceInfo().getType() == 1 -> 20
            csBean.getIconType() == 7 -> 10
            csBean.getIconType() == 4 -> 9
            csBean.getIconType() == 5 -> 8
            csBean.getIconType() == 6 -> 7
            else -> 0
        }
    }

    /**
     * 获取充电站个数
     * @param routeCsData 充电站信息
     * @param remainTime 车已行驶距离，小于0表示为全程
     */
    private fun getTotalChargeStation(
        routeCsData: ChargeStationRouteData?,
        remainTime: Int
    ): Int {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(logTag, "getTotalChargeStation: $remainTime")
        }
        var count = 0
        if (routeCsData == null) {
            return count
        }
        val totalCsList = routeCsData.getTotalCsList()
        if (totalCsList.isEmpty()) {
            return count
        }
        totalCsList.forEachIndexed { index, oriObject ->
            // 单个充电站
            if (oriObject is ChargeStation) {
                // The parameter named remainTime is a travelled distance. A negative value counts
                // all stations; otherwise only those with addDist at or beyond it are counted. A
                // grouped station contributes its group's size instead of 1: with carAddDist 1000,
                // an ungrouped station at 500 and a three-member group at 2000, the count is 3.
                if (remainTime < 0 || remainTime <= oriObject.getAddDist()) {
                    val groupCsList = routeCsData.getGroup(oriObject.getGroupId())?.getCsList()
                    if (groupCsList.isNullOrEmpty()) {
                        count += 1
                    } else {
                        count += groupCsList.size
                    }
                }
            }
        }
        return count
    }

    /**
     * 填充充电站信息
     * @param csBean [ChargeStation]
     * @param tipData [ChargeStationTipData]
     * @param carAddDist 车行进的距离
     */
    private fun fillTipData(
        csBean: ChargeStation?,
        tipData: ChargeStationTipData,
        carAddDist: Int
    ) {
        // A null station leaves tipData unchanged.
        if (csBean != null) {
            tipData.setType(convertStationType(csBean.getIconType()))
            // Distance left to the station; for example, addDist 5200 with carAddDist 3000 gives
            // 2200.
            tipData.setRemainDist(csBean.getAddDist() - carAddDist)
            tipData.setName(csBean.getName())
            tipData.setGroupId(csBean.getGroupId())
            tipData.setFromSdeLine(false)
            tipData.setLocation(csBean.getLocation())
            if (csBean.getSourceInfo().getType() == 1) {
                tipData.setType(1)
            }
        }
    }
}
