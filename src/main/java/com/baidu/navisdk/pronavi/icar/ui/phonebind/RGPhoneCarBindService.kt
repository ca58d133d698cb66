/*
 * Handles a route sent from the phone: it saves the route being driven, compares the phone route
 * with it, plans the phone route, and forwards the planner's results as BindData. execute for API
 * 589825 fills the phone route's ext bundle and closes any open sync prompt with source
 * new_route_from_phone. It then dispatches with calcRouteType 17 or 18, after isSameRoute has set
 * routeCompareResult. The listener from getRoutePlanTask posts BindData to PhoneCarBindModel only
 * for result codes 1 to 4 with types 17 to 19. routePlanData holds the earlier route until
 * clearRoutePlanData runs, or until finishSyncRoute re-plans it with type 19.
 */
package com.baidu.navisdk.pronavi.icar.ui.phonebind

import android.os.Bundle
import android.text.TextUtils
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.model.datastruct.RoutePlanNode
import com.baidu.navisdk.model.datastruct.RoutePlanParam
import com.baidu.navisdk.pronavi.icar.ui.phonebind.data.BindData
import com.baidu.navisdk.pronavi.icar.ui.phonebind.model.PhoneCarBindModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.func.routeplan.RGRoutePlanFunc
import com.baidu.navisdk.ui.routeguide.control.RGTtsControl
import com.baidu.navisdk.ui.routeguide.model.HudIconMapper
import com.baidu.navisdk.util.common.LogModule
import com.baidu.nplatform.comapi.basestruct.GeoPoint

class RGPhoneCarBindService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    private val bindModel = context.getModel(PhoneCarBindModel::class.java)

    /**
     * Written only by isSameRoute and by startRoutePlanSync on a match; sent as refreshType in
     * BindData and read by dispatchRoutePlan.
     */
    private var routeCompareResult = 3 // 路线切换结果（1：终点有变更，2：途径点或其他有变更，3：无变更）

    /**
     * Filled only while null, so several phone routes in a row are all compared with the same
     * saved route until it is cleared.
     */
    private var routePlanData: RoutePlanParam? = null

    /**
     * End name of the latest phone route, passed in BindData for the end-change prompt.
     */
    private var endNodeName = ""

    fun clearRoutePlanData() {
        routePlanData = null
    }

    override fun getName(): String {
        return "RGPhoneCarBindService"
    }

    override fun getRoutePlanTask(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun onRoutePlan(resultMsg: Int, subType: Int, resultObj: RoutePlanResult?, extraData: Bundle?) {
                // Read from HudIconMapper, where dispatchRoutePlan stored it before planning, so
                // each result is tagged with the type of the latest dispatch. postValue lets this
                // run off the main thread, as mustOnMainThread allows.
                val calcRouteType = HudIconMapper.carBindCalcRouteType
                if (LogModule.PRO_NAV.isOpen()) {
                    LogModule.PRO_NAV.e(
                        "$logTag:", "resultMsg = $resultMsg, calcRouteType = $calcRouteType"
                                + ",refreshType =" + routeCompareResult + ", subType = $subType, extraData = $extraData")
                }
                if (isSyncableResult(resultMsg, calcRouteType)) {
                    bindModel.getBindData().postValue(BindData(resultMsg, routeCompareResult, calcRouteType, endNodeName))
                } else {
                    if (LogModule.PRO_NAV.isOpen()) {
                        LogModule.PRO_NAV.e("$logTag:", "don't send car bind data = $calcRouteType")
                    }
                }
            }

            override fun getName(): String {
                return logTag
            }

            override fun mustOnMainThread(): Boolean {
                return false
            }
        }
    }

    /**
     * For example, state 2 with type 18 passes, while state 5 or type 0 is dropped.
     */
    private fun isSyncableResult(state: Int, calcRouteType: Int): Boolean {
        if (calcRouteType == 17
            || calcRouteType == 19
            || calcRouteType == 18) {
            if (state == 1 || state == 2 || state == 3 || state == 4) {
                return true
            }
        }
        return false
    }

    /**
     * Sets entry type 2 on the saved route before re-planning it; with nothing saved, only the
     * clear happens.
     */
    fun finishSyncRoute() {
        routePlanData?.let {
            it.setEntryType(2)
            dispatchRoutePlan(it, 19)
        }
        clearRoutePlanData()
    }

    /**
     * Any other API id is ignored, and every call returns null.
     */
    override fun execute(api: ApiRequest): ApiResult? {
        // start route planning with the route sent from the phone
        if (api.getApiId() == 589825) {
            val curRouteParam = api.getParam("cur_route_param") as RoutePlanParam?
            val extraSessionId = api.getParamOrDefault<String>("paramA", "")
            val extraMrsl = api.getParamOrDefault<String>("paramB", "")
            // Defaults to null and is put into the bundle only when non-empty.
            val otherMrslList = api.getParamOrDefault<Array<String>>("paramC", null)

            if (LogModule.PRO_NAV.isOpen()) {
                LogModule.PRO_NAV.e(
                    "$logTag:", " execute : curRouteParam = " + curRouteParam + ", sessionId = " + extraSessionId + ", mrsl = " + extraMrsl)
            }
            startRoutePlanSync(curRouteParam, extraSessionId, extraMrsl, otherMrslList)
        }
        return null
    }

    private fun startRoutePlanSync(curRouteParam: RoutePlanParam?, sessionId: String, mrsl: String, otherMrslList: Array<String>?) {
        // A missing phone route does nothing, not even saving the current route.
        curRouteParam ?: return

        if (routePlanData == null) {
            // buildSearchParam runs before the phone route is planned, so the saved plan is the
            // route in use at that moment.
            routePlanData = (findLogicFunc("RGRoutePlanFunc") as RGRoutePlanFunc?)?.buildSearchParam()
        }
        endNodeName = curRouteParam.endNode.name
        curRouteParam.setEntryType(56)

        if (curRouteParam.getExtBundle() == null) {
            curRouteParam.setExtBundle(Bundle())
        }
        curRouteParam.getExtBundle()?.let {
            it.putString("route_plan_mrsl", mrsl)
            if (otherMrslList?.isNotEmpty() == true) {
                it.putStringArray("otherMrslList", otherMrslList)
            }
            it.putString("route_plan_session_id", sessionId)
        }

        val bundle = Bundle().apply { putString("source", "new_route_from_phone") }
        // This source makes the component's onHide skip finishSyncRoute, so the saved route is not
        // re-planned when a newer phone route replaces the prompt.
        RGTtsControl.getInstance().hideOperableNotificationWithExtra(144, bundle)

        // A match plans with type 18 and compare result 3; otherwise isSameRoute has already set 1
        // or 2, and type 17 is used.
        if (isSameRoute(curRouteParam, routePlanData)) {
            routeCompareResult = 3
            dispatchRoutePlan(curRouteParam, 18)
        } else {
            dispatchRoutePlan(curRouteParam, 17)
        }
    }

    /**
     * For example, a changed end (compare result 1) plans with refreshType 0, while results 2 and
     * 3 use -1. finishSyncRoute also comes through here and reuses the last compare result.
     */
    private fun dispatchRoutePlan(curRouteParam: RoutePlanParam, calcRouteType: Int) {
        BNRoutePlaner.getInstance().setRouteSource(0)
        HudIconMapper.carBindCalcRouteType = calcRouteType
        val refreshType = if (routeCompareResult == 1) {
            0
        } else {
            -1
        }
        val routePlanFunc = findLogicFunc("RGRoutePlanFunc") as RGRoutePlanFunc?
        routePlanFunc?.searchRoute(curRouteParam, refreshType)
    }

    private fun isSameRoute(curRouteData: RoutePlanParam?, lastRouteData: RoutePlanParam?): Boolean {
        // With no saved route to compare, the change is treated as an end change (1).
        if (curRouteData == null || lastRouteData == null) {
            routeCompareResult = 1
            return false
        }
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e("$logTag:", "isSameRoute: lastRouteData = $lastRouteData")
            LogModule.PRO_NAV.e("$logTag:", "isSameRoute: curRouteData = $curRouteData")
        }

        // Two start nodes both named 我的位置 count as equal without comparing ids or points.
        val isSameStartNode = if (curRouteData.startNode.name == "我的位置"
            && lastRouteData.startNode.name == "我的位置") {
            true
        } else {
            isSameNode(curRouteData.startNode, lastRouteData.startNode)
        }
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e("$logTag:", "isSameRoute: isSameStartNode = $isSameStartNode")
        }
        if (!isSameStartNode) {
            routeCompareResult = 2
            return false
        }

        val isSameEndNode = isSameNode(curRouteData.endNode, lastRouteData.endNode)
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e("$logTag:", "isSameRoute : isSameEndNode = $isSameEndNode")
        }
        if (!isSameEndNode) {
            routeCompareResult = 1
            return false
        }

        // Via points must match in count and then pair by pair in order; any mismatch sets 2.
        val isSameApproachNode = curRouteData.approachNodeList.size == lastRouteData.approachNodeList.size
        if (!isSameApproachNode) {
            routeCompareResult = 2
            return false
        }
        if (curRouteData.approachNodeList.size > 0) {
            for (i in 0 until curRouteData.approachNodeList.size) {
                val node1 = curRouteData.approachNodeList[i] as RoutePlanNode
                val node2 = lastRouteData.approachNodeList[i] as RoutePlanNode
                if (!isSameNode(node1, node2)) {
                    routeCompareResult = 2
                    return false
                }
            }
        }
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e("$logTag:", "isSameRoute : isSameApproachNode = $isSameApproachNode")
        }
        // Reached only when all three checks have passed, so this returns true.
        return isSameStartNode && isSameEndNode && isSameApproachNode
    }

    /**
     * Two non-empty, equal UIDs settle equality at once; different or missing UIDs fall through to
     * the name and position checks.
     */
    private fun isSameNode(node1: RoutePlanNode, node2: RoutePlanNode): Boolean {
        val id1 = node1.getUID()
        val id2 = node2.getUID()
        if (!TextUtils.isEmpty(id1) && !TextUtils.isEmpty(id2)) {
            if (TextUtils.equals(id1, id2)) {
                return true
            }
        }

        var geo1 = node1.getGeoPoint()
        var geo2 = node2.getGeoPoint()
        // A missing point becomes a default GeoPoint so that isValid and approximate can be called
        // on it.
        if (geo1 == null) {
            geo1 = GeoPoint()
        }
        if (geo2 == null) {
            geo2 = GeoPoint()
        }

        val bothInvalid = !geo1.isValid() && !geo2.isValid()
        val nameSame = TextUtils.equals(node1.name, node2.name)
        // Names must match; then the result is true when neither point is valid or when
        // geo2.approximate(geo1) holds, and false otherwise.
        if (!nameSame) {
            return false
        } else if (bothInvalid || geo2.approximate(geo1)) {
            var distance: Long = if (bothInvalid) {
                0L
            } else {
                distanceSquared(geo1, geo2)
            }
            if (nameSame) {
                distance = Long.MIN_VALUE
            } else if (bothInvalid) {
                distance = Long.MAX_VALUE
            }
            if (distance <= Long.MAX_VALUE) {
                return true
            }
        }

        return false
    }

    /**
     * Squared distance in E6 units, with no square root; for example, dx 3 and dy 4 give 25.
     * Differences are widened to Long before squaring, since a difference of 100000 squared is 10
     * 000 000 000, beyond the Int range.
     */
    private fun distanceSquared(point1: GeoPoint, point2: GeoPoint): Long {
        val x = (point1.longitudeE6 - point2.longitudeE6).toLong()
        val y = (point1.latitudeE6 - point2.latitudeE6).toLong()
        return x * x + y * y
    }

}
