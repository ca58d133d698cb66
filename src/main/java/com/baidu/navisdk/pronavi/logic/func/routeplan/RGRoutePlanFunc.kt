/*
 * Keeps the navigation route-planning request in step with the engine and re-plans the route when
 * via points or the destination change. buildSearchParam lazily creates a stored RoutePlanParam
 * from location and model data. It then overwrites that param's end and via nodes with the
 * engine's current node list, and hands callers a clone to edit. Every edit method then calls
 * searchRoute. searchRoute checks the via limit, keeps the old param as lastSearchParam, stores
 * the new one, and records destination-change bookkeeping. It then builds a RouteCalcParam for
 * BNRoutePlaner, unless a registered interceptor vetoes it. searchParam is guarded by lock, and
 * interceptors by the list's own monitor.
 */
package com.baidu.navisdk.pronavi.logic.func.routeplan

import android.os.Bundle
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RouteCalcParam
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.NavFeatureFlags
import com.baidu.navisdk.model.datastruct.RoutePlanNode
import com.baidu.navisdk.model.datastruct.RoutePlanParam
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.module.nearbysearch.model.ApproachPoiManager
import com.baidu.navisdk.module.vehiclemanager.VehicleManager
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicFunc
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.logic.LocationHelper
import com.baidu.nplatform.comapi.basestruct.GeoPoint

/**
 * @description:  算路处理逻辑
 */
class RGRoutePlanFunc<C : LogicContext>(context: C) : RGBaseLogicFunc<C>(context) {
    /**
     * Fixed name under which this function unit is identified by the base logic framework.
     */
    override fun getFuncName(): String {
        return "RGRoutePlanFunc"
    }

    /**
     * Clone of the param as it stood just before the most recent searchRoute call; written and
     * read through clones, without taking lock.
     */
    private var lastSearchParam: RoutePlanParam? = null
    /**
     * Current planning param, built lazily by buildSearchParam and replaced by setSearchParam;
     * every access to it goes through lock.
     */
    private var searchParam: RoutePlanParam? = null
    private var lastDestNode: RoutePlanNode? = null // 记录重算前的目的地节点
    private var pendingDestNode: RoutePlanNode? = null // 记录变更后的目的地节点
    /**
     * Reason code passed to the last searchRoute that did destination bookkeeping; 1 and 2 save
     * the old destination, other values save the new one as pending.
     */
    private var destChangeType = 0

    // 目的地变更时记录的停车场uid
    private var parkUid: String? = null
    /**
     * Route key read from BNRoutePlaner just before a destination-change calculation, so it
     * identifies the route that was active before the change.
     */
    private var engineRouteKey: String? = null

    // 重算时记录的目的地节点
    private var searchEndNode: RoutePlanNode? = null

    // 算路参数的同步锁
    private val lock = Any()
    /**
     * Consulted in registration order by searchRoute; the first interceptor returning true cancels
     * the engine call.
     */
    private val interceptors: MutableList<RoutePlanInterceptor> = ArrayList()
    /**
     * Notified through onPrepare only when searchRoute records a destination change, and before
     * interceptors run or the engine is called.
     */
    interface RoutePlanCallback {
        fun onPrepare()
    }

    /**
     * Created on first use with room for four entries; add and remove are not synchronized, unlike
     * interceptors.
     */
    private val callbacks by lazy { ArrayList<RoutePlanCallback>(4) }

    /**
     * The getters below expose state that searchRoute writes only when it gets a destChangeType
     * other than -1 and a previous param exists. Until then they return 0 or null.
     */
    fun getDestChangeType(): Int {
        return destChangeType
    }

    fun getSearchEndNode(): RoutePlanNode? {
        return searchEndNode
    }

    fun getPendingDestNode(): RoutePlanNode? {
        return pendingDestNode
    }

    fun getParkUid(): String? {
        return parkUid
    }

    fun getLastDestNode(): RoutePlanNode? {
        return lastDestNode
    }

    fun getEngineRouteKey(): String? {
        return engineRouteKey
    }

    /**
     * Returns a clone, so callers can edit the result freely; only setSearchParam, called from
     * searchRoute, makes those edits the stored state. Returns null only when searchParam has not
     * been built yet, the location fix is missing or invalid, and the main-app flag is set.
     */
    fun buildSearchParam(): RoutePlanParam? {
        synchronized(lock) {
            if (searchParam == null) {
                val newParam = RoutePlanParam()
                // 获取算路Model
                val routePlanModel =
                    ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel

                // 起点
                // 当前导航算路起点 用当前定位点
                val startGeoPoint = LocationHelper.getCurrentGeoPoint()
                // In the main app, no valid location means no param at all. Otherwise the model's
                // start node is used as a fallback.
                if (startGeoPoint == null || !startGeoPoint.isValid) {
                    if (NavFeatureFlags.isMainApp()) {
                        return null
                    }
                    newParam.setStartNode(routePlanModel.getStartNode())
                }
                // Reached both when the location is valid and when the model gave no start node.
                // In the second case the new node carries the missing or invalid location point.
                if (newParam.getStartNode() == null) {
                    newParam.setStartNode(
                        RoutePlanNode(
                            startGeoPoint,
                            3,
                            "我的位置",
                            null
                        )
                    )
                }
                // The start node is forced to type 3 whichever branch produced it.
                newParam.getStartNode().nodeType = 3
                // 途径点
                val approachPois = ArrayList<RoutePlanNode>()
                // Copied into a new list so that later edits to the param's via list do not touch
                // the manager's list directly.
                approachPois.addAll(ApproachPoiManager.getApproachPois())
                newParam.setViaNodes(approachPois)
                // 终点
                newParam.setEndNode(routePlanModel.getEndNode())
                // The nodes gathered so far are only the seed; the engine sync below replaces the
                // end and via nodes on every call, including the first.
                searchParam = newParam
            }
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    tag,
                    "getSearchParam --> searchParam before sync searchParam =  $searchParam"
                )
            }
            // 同步算路参数
            val engineNodeList = ArrayList<Bundle>()
            // Filled only with via nodes that survive parsing; it replaces the param's via list
            // even when the engine returns fewer than two nodes, in which case the list ends up
            // empty.
            val viaList = ArrayList<RoutePlanNode>()
            // The engine fills the list with one Bundle per node, and index 0 is the start.
            BNRoutePlaner.getInstance().getRouteNodes(engineNodeList)
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.logList(
                    tag,
                    "getSearchParam",
                    "engineNodeList-1",
                    engineNodeList
                )
            }
            // 引擎节点从下标1开始，最后一个为终点，其余为途径点
            if (engineNodeList.size >= 2) {
                // For five bundles, index 4 becomes the end node and indices 1 to 3 become
                // candidate via nodes; index 0 is never parsed here.
                for (i in 1 until engineNodeList.size) {
                    when (i) {
                        // The end node is matched against all current nodes, so its existing
                        // metadata can be reused and merged.
                        engineNodeList.size - 1 -> {
                            // 同步终点数据
                            searchParam?.setEndNode(
                                parseNodeFromBundle(
                                    engineNodeList[i],
                                    searchParam?.getAllNodes(),
                                    false,
                                    true
                                )
                            )
                        }

                        else ->                                 // 同步途径点数据
                        {
                            // Returns null for passed via points or when there are no nodes to
                            // match against, so those entries are dropped.
                            val viaNode = parseNodeFromBundle(
                                engineNodeList[i], searchParam?.getAllNodes(), false, false
                            )
                            if (viaNode != null) {
                                viaList.add(viaNode)
                            }
                        }
                    }
                }
            }
            // 更新途径点列表
            searchParam?.setViaNodes(viaList)


            // entry和addtionaiData不从引擎中取数据，直接更新
            searchParam?.setEntry(2)
            // Entry and extra data are reset on every build, so flags set by a previous caller
            // never carry over into the next request.
            searchParam?.setExtraData(Bundle())

            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    tag,
                    "getSearchParam --> searchParam after sync engineNodeList $searchParam"
                )
            }
            // The clone keeps the stored param unchanged until searchRoute commits the caller's
            // edited copy.
            return searchParam?.clone()
        }
    }

    /**
     * Turns one engine node Bundle into a RoutePlanNode. It prefers an existing node from
     * viaNodeList, chosen by findMatchingNode, and fills that node's fields from the bundle. If
     * nothing matches, it fills a fresh node. Returns null when the candidate list is null or
     * empty, or for a via node already passed.
     */
    private fun parseNodeFromBundle(
        engineNodeBundle: Bundle,
        viaNodeList: ArrayList<RoutePlanNode>?,
        isStartNode: Boolean,
        isEndNode: Boolean
    ): RoutePlanNode? {
        // With no candidates nothing is parsed, even though the bundle alone would be enough to
        // build a node.
        if (viaNodeList.isNullOrEmpty()) {
            return null
        }
        // Start and end nodes are kept even when flagged as passed; only intermediate nodes are
        // dropped.
        val isPassed = engineNodeBundle.getBoolean("isPassed", false)
        // 已经走过的途经点不再保留
        if (!isStartNode && !isEndNode && isPassed) {
            return null
        }

        // Name fallback order: keyword, then roadNodeName, then a fixed label. The start node
        // always gets the "我的位置" label.
        var name = engineNodeBundle.getString("keyword", "")
        val roadName = engineNodeBundle.getString("roadNodeName", "")
        if (isStartNode) {
            name = "我的位置"
        } else {
            if (name.isEmpty()) {
                name = roadName
            }
            if (name.isEmpty()) {
                name = "地图上的点"
            }
        }
        val geoPoint = GeoPoint()
        // The engine doubles are scaled by 100000 and truncated; for example, 116.40387 becomes
        // 11640387.
        geoPoint.setLongitudeE6((engineNodeBundle.getDouble("x", 0.0) * 1e5).toInt())
        geoPoint.setLatitudeE6((engineNodeBundle.getDouble("y", 0.0) * 1e5).toInt())
        val uid = engineNodeBundle.getString("uid", "")
        var districtId = engineNodeBundle.getInt("cityId", -1)
        var buildingId =
            engineNodeBundle.getString("floor", "")
        var cityName = engineNodeBundle.getString("cityName", "")
        var parkType =
            engineNodeBundle.getInt("nodeParkType", 0)
        var iconType =
            engineNodeBundle.getInt("iconType", 0)
        // Matching uses the resolved name, the bundle uid and the scaled point; the matched object
        // is then changed in place rather than copied.
        val matchedNode = findMatchingNode(name, uid, geoPoint, viaNodeList)
        if (matchedNode != null) {
            // A node named "我的位置" keeps its stored point if that point is valid and takes the
            // engine's otherwise; a cityId of -1 becomes 0.
            if (name == "我的位置") {
                matchedNode.geoPoint = if (matchedNode.geoPoint.isValid) matchedNode.geoPoint else geoPoint
                matchedNode.districtID = if (districtId == -1) 0 else districtId
                matchedNode.from = 3
                matchedNode.nodeType = 3
                matchedNode.isUserPokingPoint = false
                return matchedNode
            } else {
                // For each field, a non-empty or positive engine value wins, then a positive or
                // non-empty stored value, then 0. Example: engine cityId -1 with stored 131 gives
                // 131. The point is always taken from the engine.
                matchedNode.uid = if (uid.isEmpty()) matchedNode.uid else uid
                matchedNode.geoPoint = geoPoint
                districtId = if (districtId > 0) districtId else if (matchedNode.districtID > 0) matchedNode.districtID else 0
                matchedNode.districtID = districtId
                buildingId = if (buildingId.isEmpty()) matchedNode.floorId else buildingId
                matchedNode.floorId = buildingId
                cityName = if (cityName.isEmpty()) matchedNode.cityName else cityName
                matchedNode.cityName = cityName
                parkType = if (parkType > 0) parkType else if (matchedNode.parkType > 0) matchedNode.parkType else 0
                matchedNode.parkType = parkType
                iconType = if (iconType > 0) iconType else if (matchedNode.iconType > 0) matchedNode.iconType else 0
                matchedNode.iconType = iconType
                // A valid point marks the node as type and from 1, and treats it as user-tapped
                // when the engine gave no uid. An invalid point marks it as 2.
                if (matchedNode.geoPoint.isValid) {
                    matchedNode.from = 1
                    matchedNode.nodeType = 1
                    matchedNode.isUserPokingPoint = uid.isEmpty()
                } else {
                    matchedNode.from = 2
                    matchedNode.nodeType = 2
                }
                return matchedNode
            }
        } else {
            // Same rules as the matched branch, but the fallbacks come from a freshly constructed
            // node's defaults instead of a stored node.
            val viaNode = RoutePlanNode()
            if (name == "我的位置") {
                viaNode.setName(name)
                viaNode.geoPoint = geoPoint
                viaNode.districtID = if (districtId == -1) 0 else districtId
                viaNode.from = 3
                viaNode.nodeType = 3
                viaNode.isUserPokingPoint = false
                return viaNode
            } else {
                // name is never empty at this point, because parseNodeFromBundle filled it with a
                // fixed label earlier.
                viaNode.setName(if (name.isEmpty()) viaNode.getName() else name)
                viaNode.uid = if (uid.isEmpty()) viaNode.getUID() else uid
                viaNode.geoPoint = geoPoint
                districtId = if (districtId > 0) districtId else if (viaNode.districtID > 0) viaNode.districtID else 0
                viaNode.districtID = districtId
                buildingId = if (buildingId.isEmpty()) viaNode.floorId else buildingId
                viaNode.floorId = buildingId
                cityName = if (cityName.isEmpty()) viaNode.cityName else cityName
                viaNode.cityName = cityName
                parkType = if (parkType > 0) parkType else if (viaNode.parkType > 0) viaNode.parkType else 0
                viaNode.parkType = parkType
                iconType = if (iconType > 0) iconType else if (viaNode.iconType > 0) viaNode.iconType else 0
                viaNode.iconType = iconType
                if (viaNode.geoPoint.isValid) {
                    viaNode.from = 1
                    viaNode.nodeType = 1
                    viaNode.isUserPokingPoint = uid.isEmpty()
                } else {
                    viaNode.from = 2
                    viaNode.nodeType = 2
                }
                return viaNode
            }
        }
    }

    /**
     * 根据name, uid, geoPoint查找匹配的节点
     *
     * uid不为空且相等时直接返回该点
     * 否则在与geoPoint相近的点中，优先选择name相等的点，其次选择距离最近的点
     */
    private fun findMatchingNode(
        name: String?,
        uid: String?,
        geoPoint: GeoPoint?,
        viaNodeList: ArrayList<RoutePlanNode>?
    ): RoutePlanNode? {
        // Without any candidates there is nothing to match against, so the answer is null.
        if (viaNodeList.isNullOrEmpty()) {
            return null
        }
        // 记录距离最近的点
        val matchedNode = ArrayList<RoutePlanNode>()
        // Lower score wins. Long.MIN_VALUE means a name match, the squared distance means
        // proximity, and Long.MAX_VALUE means both points are invalid and the names differ.
        var distanceSquare = Long.MAX_VALUE
        // A non-empty uid equal to a candidate's uid returns that candidate at once, skipping all
        // position and name checks.
        for (node in viaNodeList) {
            // 如果 uid 不为空，直接匹配 uid
            if (!uid.isNullOrEmpty() && uid == node.uid) {
                return node
            }
            // 获取 node 的地理位置
            val targetGeoPoint = node.geoPoint ?: GeoPoint()
            val tempGeoPoint =
                geoPoint ?: GeoPoint()
            // True only when both points are invalid. In that case the proximity filter is skipped
            // and the candidate scores 0, which is then replaced by MIN or MAX.
            val targetGeoPointEmpty = !targetGeoPoint.isValid && !tempGeoPoint.isValid

            // 检查名称是否相等
            val nameEquals = !name.isNullOrEmpty() && name == node.name

            // 位置不相近的点不参与匹配
            if (!targetGeoPointEmpty && !tempGeoPoint.approximate(targetGeoPoint)) {
                // A candidate that fails GeoPoint.approximate is excluded even if its name is
                // equal.
                continue
            }
            // Example: offsets of 300 in longitude and 400 in latitude score 250000, which beats a
            // candidate at 500 and 600 that scores 610000.
            var currentDistanceSquare =
                if (targetGeoPointEmpty) 0L else distanceSquared(targetGeoPoint, tempGeoPoint)
            // A name match outranks any distance. A both-invalid pair with a different name ranks
            // last, but is still kept if nothing scores lower.
            if (nameEquals) {
                currentDistanceSquare = Long.MIN_VALUE
            } else if (targetGeoPointEmpty) {
                currentDistanceSquare = Long.MAX_VALUE
            }

            // 更新匹配节点
            if (currentDistanceSquare < distanceSquare) {
                // A strictly lower score restarts the list; an equal score appends, so among ties
                // the earliest candidate in viaNodeList is returned.
                matchedNode.clear()
                matchedNode.add(node)
                distanceSquare = currentDistanceSquare
            } else if (currentDistanceSquare == distanceSquare) {
                matchedNode.add(node)
            }
        }
        // Empty only when every candidate was filtered out by the proximity check.
        if (matchedNode.isEmpty()) {
            return null
        }
        return matchedNode[0]
    }

    /**
     * Each coordinate difference is widened to Long before squaring, so that squares of large
     * offsets cannot overflow Int.
     */
    private fun distanceSquared(geoPoint1: GeoPoint, geoPoint2: GeoPoint): Long {
        val deltaX = (geoPoint1.getLongitudeE6() - geoPoint2.getLongitudeE6()).toLong()
        val deltaY = (geoPoint1.getLatitudeE6() - geoPoint2.getLatitudeE6()).toLong()
        return deltaY * deltaY + deltaX * deltaX
    }

    /**
     * Stores a clone, so later edits to the caller's object do not reach the snapshot.
     */
    fun setLastSearchParam(param: RoutePlanParam?) {
        lastSearchParam = param?.clone()
    }

    /**
     * Returns a fresh clone on each call, so two calls give two separate objects.
     */
    fun getLastSearchParam(): RoutePlanParam? {
        return lastSearchParam?.clone()
    }

    /**
     * The only way the stored param changes after it is built; searchRoute calls it with the
     * request it is about to send.
     */
    fun setSearchParam(param: RoutePlanParam?) {
        synchronized(lock) {
            this.searchParam = param?.clone()
        }
    }

    /**
     * Duplicates, as judged by equals, are ignored, so one interceptor is consulted at most once
     * per calculation.
     */
    fun addRoutePlanInterceptor(interceptor: RoutePlanInterceptor) {
        synchronized(interceptors) {
            if (!interceptors.contains(interceptor)) {
                interceptors.add(interceptor)
            }
        }
    }

    /**
     * Shares a monitor with the loop in searchRoute, so removal waits while an interception pass
     * is running.
     */
    fun removeRoutePlanInterceptor(interceptor: RoutePlanInterceptor) {
        synchronized(interceptors) {
            interceptors.remove(interceptor)
        }
    }

    /**
     * Null and already registered callbacks are ignored.
     */
    fun addRouteCallback(callback: RoutePlanCallback?) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    /**
     * Null is ignored; removing a callback that was never added has no effect.
     */
    fun removeCallback(callback: RoutePlanCallback?) {
        if (callback != null) {
            callbacks.remove(callback)
        }
    }

    /**
     * @Description 获取重新发起算路的网络模式
     *
     * @param param
     * @return
     */
    private fun getNetMode(param: Bundle?): Int {
        // -1 means no network mode was requested, both when the bundle is null and when the key is
        // absent.
        return if (param != null && param.containsKey("net_mode")) {
            param.getInt("net_mode", -1)
        } else -1
    }

    /**
     * Same rule as getNetMode: a null bundle or a missing key gives -1.
     */
    private fun getRpIntent(bundle: Bundle?): Int {
        return if (bundle != null && bundle.containsKey("rp_intent")) {
            bundle.getInt(
                "rp_intent",
                -1
            )
        } else -1
    }

    /**
     * Uses entry 2, the same value buildSearchParam already assigns.
     */
    fun refreshRoute(): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "refreshRoute")
        }
        return refreshRoute(2)
    }

    /**
     * Returns false only when no param can be built. Otherwise it returns true, whatever
     * searchRoute decides.
     */
    fun refreshRoute(entry: Int): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "refreshRoute --> entry = $entry")
        }
        val searchParam = buildSearchParam() ?: return false
        searchParam.setEntry(entry)
        // The route guide is told about the refresh before the engine request goes out.
        RouteGuideManager.getInstance().onRefreshRoute()
        BNRoutePlaner.getInstance().setAsyncType(1)
        searchRoute(searchParam)
        // Reads the current route status state and sets the same value back after the request has
        // been issued.
        val routeState =
            RouteGuideManager.getInstance().getRouteStatus().getState()
        RouteGuideManager.getInstance()
            .getRouteStatus()
            .setState(routeState)
        return true
    }

    /**
     * Returns false only when buildSearchParam gives null; searchRoute's own result is discarded.
     */
    fun refreshRouteWhenFail(isIndoorPark: Boolean): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "refreshRouteWhenFail --> isIndoorPark = $isIndoorPark")
        }
        val searchParam = buildSearchParam() ?: return false
        // The indoor-park retry uses entry 57 and forces net_mode 1. The extra bundle cannot be
        // null here, because buildSearchParam has just set a fresh one.
        if (isIndoorPark) {
            searchParam.setEntry(57)
            searchParam.getExtraData().putInt("net_mode", 1)
        }
        RouteGuideManager.getInstance().onRefreshRoute()
        BNRoutePlaner.getInstance().setAsyncType(1)
        searchRoute(searchParam)
        return true
    }

    // 沿路搜中使用到的添加途径点
    fun addViaNodes(viaNodeList: ArrayList<RoutePlanNode>): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "addViaNode --> viaNodeList = $viaNodeList")
        }
        // Nodes are typed before the param is built, so the type tags follow markNodeType's rules
        // whatever the caller set.
        for (node in viaNodeList) {
            markNodeType(node)
        }
        val searchParam = buildSearchParam() ?: return false
        var existingList = searchParam.getViaNodes()
        if (existingList == null) {
            existingList = ArrayList()
        }
        // The whole batch goes in front of the existing via points and keeps its own order.
        // Example: existing [C] plus new [A, B] gives [A, B, C].
        existingList.addAll(0, viaNodeList)
        searchParam.setViaNodes(existingList)
        BNRoutePlaner.getInstance().setAsyncType(1)
        return searchRoute(searchParam)
    }

    /**
     * Passes entry -1, so the entry stays at 2, with icon type 0 and node type and origin 1.
     */
    fun addViaNode(geoPoint: GeoPoint?, name: String?, uid: String?): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "addViaNode --> name = $name, uid = $uid, geoPoint = $geoPoint"
            )
        }
        return addViaNode(
            geoPoint,
            name,
            -1,
            uid
        )
    }

    /**
     * Passes entry -1, nodeType 1, from 1 and no extra data, so only the icon type is the
     * caller's.
     */
    fun addViaNode(geoPoint: GeoPoint?, name: String?, uid: String?, iconType: Int): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "addViaNode --> name = $name, uid = $uid, geoPoint = $geoPoint, iconType = $iconType"
            )
        }
        return addViaNode(
            geoPoint,
            name,
            -1,
            uid,
            iconType,
            1,
            1,
            null
        )
    }

    /**
     * Like the icon-type overload, but the caller's bundle becomes the request's extra data.
     */
    fun addViaNode(
        geoPoint: GeoPoint?,
        name: String?,
        uid: String?,
        iconType: Int,
        additionalData: Bundle?
    ): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "addViaNode --> name = $name, uid = $uid, geoPoint = $geoPoint, iconType = $iconType, bundle = $additionalData"
            )
        }
        return addViaNode(
            geoPoint,
            name,
            -1,
            uid,
            iconType,
            1,
            1,
            additionalData
        )
    }

    // nodeType和from是自定义传入
    fun addViaNode(
        geoPoint: GeoPoint?,
        name: String?,
        uid: String?,
        iconType: Int,
        nodeType: Int,
        from: Int
    ): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "addViaNode --> name = $name, uid = $uid, geoPoint = $geoPoint, iconType = $iconType, nodeType = $nodeType, from = $from"
            )
        }
        // Caller-chosen nodeType and from pass through unchanged; unlike addViaNodes, markNodeType
        // is not applied on this path.
        return addViaNode(
            geoPoint,
            name,
            -1,
            uid,
            iconType,
            nodeType,
            from,
            null
        )
    }


    // iconType使用默认的0
    // nodeType和from使用默认值
    fun addViaNode(
        geoPoint: GeoPoint?,
        name: String?,
        entry: Int,
        uid: String?
    ): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "addViaNode --> name = $name, uid = $uid, geoPoint = $geoPoint, entry = $entry"
            )
        }
        // Icon type 0, node type and origin 1; an entry of 0 or less leaves the default entry 2.
        return addViaNode(
            geoPoint,
            name,
            entry,
            uid,
            0,
            1,
            1,
            null
        )
    }

    /**
     * Every addViaNode overload ends here. The new node is inserted at index 0, so it becomes the
     * first via point. The extra data is replaced outright, with null when no bundle is passed.
     */
    fun addViaNode(
        geoPoint: GeoPoint?,
        name: String?,
        entry: Int,
        uid: String?,
        iconType: Int,
        nodeType: Int,
        from: Int,
        additionalData: Bundle?
    ): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "addViaNode --> name = $name, uid = $uid, geoPoint = $geoPoint, iconType = $iconType, nodeType = $nodeType, from = $from, entry = $entry, bundle = $additionalData"
            )
        }
        val searchParam = buildSearchParam() ?: return false
        val node = RoutePlanNode(geoPoint, from, name, null).apply {
            this.nodeType = nodeType
            this.iconType = iconType
            this.uid = uid
        }
        searchParam.addViaNode(0, node)
        if (entry > 0) {
            searchParam.setEntry(entry)
        }
        searchParam.setExtraData(additionalData)
        BNRoutePlaner.getInstance().setAsyncType(1)
        return searchRoute(searchParam)
    }

    /**
     * 删除路线上指定序号的途径点
     *
     * @param viaNodeList 要删除的途径点序号列表，序号从1开始
     * @return
     */
    fun deleteViaNodeByIndex(
        viaNodeList: List<String?>?
    ): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "deleteViaNodeByIndex --> nodeList = $viaNodeList")
        }
        if (viaNodeList == null) return false
        val searchParam = buildSearchParam() ?: return false
        val curViaList = searchParam.getViaNodes()
        if (curViaList == null) return false
        // Equal sizes clear every via point without looking at the index values themselves.
        if (viaNodeList.size == curViaList.size) {
            // 如果要删除的途径点列表大小和当前途径点列表大小相等，说明全部删除
            curViaList.clear()
        } else {
            // Working backwards keeps earlier positions valid when the indices are ascending.
            // Example: ["1", "3"] on [A, B, C, D] removes C, then A, leaving [B, D].
            for (i in viaNodeList.size - 1 downTo 0) {
                // Indices are 1-based; a null entry maps to -1 and is skipped, like any index out
                // of range.
                val removeIndex = (viaNodeList[i]?.toInt() ?: 0) - 1
                if (removeIndex >= 0 && removeIndex < curViaList.size) {
                    curViaList.removeAt(removeIndex)
                }
            }
        }
        // Async type 3 is used by all three deletion methods.
        BNRoutePlaner.getInstance().setAsyncType(3)
        return searchRoute(searchParam)
    }

    fun deleteViaNode(viaNode: RoutePlanNode): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "deleteViaNode --> viaNode = $viaNode")
        }
        return deleteViaNode(viaNode, 2)
    }

    /**
     * Removes the via point that findMatchingNode picks from the current list, so the argument
     * need not be the same object. Returns false when nothing matches.
     */
    fun deleteViaNode(viaNode: RoutePlanNode, entry: Int): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "deleteViaNode --> viaNode = $viaNode, entry = $entry")
        }
        val searchParam = buildSearchParam() ?: return false
        val matchedNode =
            findMatchingNode(viaNode.name, viaNode.uid, viaNode.geoPoint, searchParam.getViaNodes())
                ?: return false
        val existingList = searchParam.getViaNodes()
        // remove relies on equals. If removal fails, the method returns false without calling
        // searchRoute.
        if (existingList?.remove(matchedNode) == true) {
            if (entry > 0) {
                searchParam.setEntry(entry)
            }
            BNRoutePlaner.getInstance().setAsyncType(3)
            return searchRoute(searchParam)
        }
        return false
    }

    /**
     * Empties the via list unconditionally and re-plans, even when there were no via points.
     */
    fun deleteAllViaNodes(): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "deleteAllViaNode")
        }
        val searchParam = buildSearchParam() ?: return false
        searchParam.setViaNodes(ArrayList<RoutePlanNode>())
        BNRoutePlaner.getInstance().setAsyncType(3)
        return searchRoute(searchParam)
    }


    /**
     * Returns false only when no param can be built or the via list is null. If oldViaNode is not
     * found, the route is still recalculated with the list unchanged.
     */
    fun modifyViaNode(
        oldViaNode: RoutePlanNode,
        newViaNode: RoutePlanNode,
        entry: Int
    ): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "modifyViaNode --> oldVia = $oldViaNode, newVia = $newViaNode, entry = $entry"
            )
        }
        markNodeType(newViaNode)
        val searchParam = buildSearchParam() ?: return false
        if (entry > 0) {
            searchParam.setEntry(entry)
        }
        val existingList = searchParam.getViaNodes()
        if (existingList != null) {
            // indexOf uses equals, so the old node must equal an entry in the freshly synced list.
            val oldNodeIndex = existingList.indexOf(oldViaNode)
            if (oldNodeIndex >= 0) {
                // 在指定位置插入新节点
                existingList.add(oldNodeIndex, newViaNode)
                // 删除原节点
                existingList.remove(oldViaNode)
            }
            // Async type 2 marks a modification, unlike 1 for additions and 3 for deletions.
            BNRoutePlaner.getInstance().setAsyncType(2)
            return searchRoute(searchParam)
        }
        return false
    }

    /**
     * 修改目的地
     * @return true:继续算路，false:不进行算路
     */
    fun changeDestNode(name: String?, geoPoint: GeoPoint?, uid: String?): Boolean {
        // Forwards with entry 2; the chain ends at the full overload with netMode -1,
        // destChangeType 0 and the via points kept.
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "changeDestNode --> name = $name, uid = $uid, point = $geoPoint"
            )
        }
        return changeDestNode(name, geoPoint, uid, 2)
    }

    /**
     * 修改目的地
     *
     * @param isDeleteViaNodes 是否删除全部途经点
     * @return true:继续算路，false:不进行算路
     */
    fun changeDestNode(
        name: String?,
        geoPoint: GeoPoint?,
        uid: String?,
        isDeleteViaNodes: Boolean
    ): Boolean {
        // Uses entry 2, netMode -1 and destChangeType 0; only the via-deletion flag is the
        // caller's.
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "changeDestNode --> name = $name, uid = $uid, point = $geoPoint, isDeleteViaNodes = $isDeleteViaNodes"
            )
        }
        val destNode = RoutePlanNode()
        destNode.setName(name)
        destNode.geoPoint = geoPoint
        destNode.uid = uid
        // These arguments are entry 2, netMode -1 and destChangeType 0.
        return changeDestNode(
            destNode,
            2,
            -1,
            0,
            isDeleteViaNodes,
            null
        )
    }

    /**
     * 修改目的地
     *
     * @return true:继续算路，false:不进行算路
     */
    fun changeDestNode(
        name: String?,
        geoPoint: GeoPoint?,
        uid: String?,
        entry: Int
    ): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "changeDestNode --> name = $name, uid = $uid, point = $geoPoint, entry = $entry"
            )
        }
        val destNode = RoutePlanNode()
        destNode.setName(name)
        destNode.geoPoint = geoPoint
        destNode.uid = uid
        // Goes through the netMode overload, which then adds destChangeType 0.
        return changeDestNode(
            destNode,
            entry,
            -1
        )
    }

    /**
     * 修改目的地
     *
     * @return true:继续算路，false:不进行算路
     */
    fun changeDestNode(destNode: RoutePlanNode): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "changeDestNode --> destNode = $destNode")
        }
        // Entry 2 and no network mode; the chain adds destChangeType 0.
        return changeDestNode(
            destNode,
            2,
            -1
        )
    }

    /**
     * 修改目的地
     *
     * @param destChangeType 目的地变更原因
     * @param extendData     附加数据，可选
     * @return true:继续算路，false:不进行算路
     */
    fun changeDestNode(
        destNode: RoutePlanNode,
        destChangeType: Int,
        extendData: Bundle?
    ): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "changeDestNode --> destNode = $destNode, destChangeType = $destChangeType, extraData = $extendData"
            )
        }
        // Entry 2, no network mode and via points kept; the reason code and bundle are the
        // caller's.
        return changeDestNode(
            destNode,
            2,
            -1,
            destChangeType,
            false,
            extendData
        )
    }

    /**
     * 修改目的地
     *
     * @return true:继续算路，false:不进行算路
     */
    fun changeDestNode(
        destNode: RoutePlanNode,
        entry: Int,
        netMode: Int
    ): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "changeDestNode --> destNode = $destNode, entry = $entry, networkMode = $netMode"
            )
        }
        // Passes destChangeType 0, which is not -1, so searchRoute still records the change and
        // takes its pending-destination branch.
        return changeDestNode(
            destNode,
            entry,
            netMode,
            0
        )
    }


    fun changeDestNode(
        destNode: RoutePlanNode,
        entry: Int,
        netMode: Int,
        destChangeType: Int
    ): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "changeDestNode --> destNode = $destNode, entry = $entry, networkMode = $netMode, destChangeType = $destChangeType"
            )
        }
        // Via points are kept and no extra bundle is passed.
        return changeDestNode(
            destNode,
            entry,
            netMode,
            destChangeType,
            false,
            null
        )
    }

    /**
     * 修改目的地
     *
     * @param destNode          目的地节点
     * @param entry             算路入口，大于0时生效
     * @param netMode           网络模式，-1时不设置
     * @param destChangeType    目的地变更原因
     * @param isDeleteViaNodes  是否删除全部途经点
     * @param additionalData    附加数据，可选
     * @return true:继续算路，false:不进行算路
     */
    fun changeDestNode(
        destNode: RoutePlanNode,
        entry: Int,
        netMode: Int,
        destChangeType: Int,
        isDeleteViaNodes: Boolean,
        additionalData: Bundle?
    ): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "changeDestNode --> destNode = $destNode, entry = $entry, networkMode = $netMode, destChangeType = $destChangeType, isDeleteViaNodes = $isDeleteViaNodes, extraData = $additionalData"
            )
        }

        // Every changeDestNode overload ends here. The destination's type is recomputed from its
        // name and point before use.
        markNodeType(destNode)

        // A null param means no request is sent and the planner's end node is left untouched.
        val param = buildSearchParam() ?: return false

        if (entry > 0) {
            param.setEntry(entry)
        }
        // 是否删除全部途经点
        if (isDeleteViaNodes) {
            // Clearing happens on the built clone, so nothing changes if the method returns early
            // later on.
            param.setViaNodes(ArrayList()) // 删除全部途经点
        }
        param.setEndNode(destNode)
        // 设置附加数据，如果为null则创建一个新的Bundle
        param.setExtraData(additionalData ?: Bundle())
        // force_clear_last_route_plan_node is written as false here, and searchRoute writes it
        // again on the engine bundle.
        param.getExtraData().putBoolean(
            "force_clear_last_route_plan_node",
            false
        )
        // Only a netMode other than -1 is written, so getNetMode reports -1 unless a mode was
        // given.
        if (netMode != -1) {
            param.getExtraData().putInt("net_mode", netMode)
        }
        // The planner and the global setting take the new end node before the calculation runs,
        // even if searchRoute later refuses it.
        BNRoutePlaner.getInstance().endNode = param.getEndNode()
        // 终点全局设置
        BNSettingManager.setEndNode(param.getEndNode())
        LogUtil.e(tag, "setEndNodeToCalcRoute endNode " + BNRoutePlaner.getInstance().endNode)
        // Any planner mode other than 4 is switched to mode 1 with async type 0; mode 4 is kept,
        // with async type 2.
        if (BNRoutePlaner.getInstance().getRoutePlanMode() != 4) {
            BNRoutePlaner.getInstance().setRoutePlanMode(1)
            BNRoutePlaner.getInstance().setAsyncType(0)
        } else {
            BNRoutePlaner.getInstance().setRoutePlanMode(4)
            BNRoutePlaner.getInstance().setAsyncType(2)
        }
        val result = searchRoute(param, destChangeType)
        return result
    }

    /**
     * 算路
     *
     * @param destChangeType 目的地变更原因：默认-1
     * @param param          算路参数
     * @return true:继续算路，false:不进行算路
     */
    fun searchRoute(param: RoutePlanParam, destChangeType: Int = -1): Boolean {
        // Returns false when the via limit is exceeded or an interceptor cancels; otherwise
        // returns BNRoutePlaner.calcRoute's result.
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "searchRoute --> destChangeType = $destChangeType")
            LogModule.PRO_NAV.log(tag, "searchRoute --> param = $param")
            LogModule.PRO_NAV.trace("pro nav searchRoute")
        }
        // The main app rejects only counts above getMaxViaCount, while the other branch rejects
        // counts equal to getViaPointCount as well. With a limit of 3, three via points pass the
        // first check but fail the second.
        if (NavFeatureFlags.isMainApp()) {
            val maxViaCount = RouteGuideUtils.getMaxViaCount()
            val viaCount = param.getViaNodes()?.size ?: 0
            if (viaCount > maxViaCount) {
                TipTool.onCreateToastDialog(
                    (context as LogicContext).activity,
                    "途经点最多可添加$maxViaCount" + "个"
                )
                return false
            }
        } else {

            if ((param.getViaNodes()?.size ?: 0) >= BNSettingManager.getViaPointCount()) {
                if (LogModule.openSdkLogEnabled) {
                    LogModule.OPEN_SDK.print(
                        tag,
                        "searchRoute --> " + BNSettingManager.getViaPointCount()
                    )
                }
                TipTool.onCreateToastDialog((context as LogicContext).activity, "途经点添加超过最大限制")
                return false
            }
        }

        // 算路参数保存
        setLastSearchParam(buildSearchParam())
        // The previous line takes the synced current state as the last param, so it must run
        // before this call replaces searchParam; in the other order both snapshots would hold the
        // new request.
        setSearchParam(param)
        // Bookkeeping is skipped for -1 and when the snapshot is null, which happens when
        // buildSearchParam could not produce a param.
        if (destChangeType != -1) {
            val lastSearchParam = getLastSearchParam()
            if (lastSearchParam != null) {
                this.destChangeType = destChangeType
                engineRouteKey = BNRoutePlaner.getInstance().getEngineRouteKey()
                parkUid = null
                // Codes 1 and 2 save the old destination, and 2 also reads park_uid from the
                // request's extras. Any other code, including 0 from the changeDestNode overloads,
                // clears the destination helper data and saves the new end as pending.
                when (destChangeType) {
                    1 -> {
                        lastDestNode = lastSearchParam.getEndNode()
                    }

                    2 -> {
                        lastDestNode = lastSearchParam.getEndNode()
                        val extraData = param.getExtraData()
                        if (extraData != null) {
                            parkUid = extraData.getString("park_uid", null as String?)
                        }
                    }

                    else -> {
                        RouteGuideManager.getInstance().getDestHelper().setDestData(null)
                        RouteGuideManager.getInstance().getDestHelper().setDestExtra(null)
                        pendingDestNode = param.getEndNode()
                    }
                }
                // searchEndNode is set for every recorded change and always holds the requested
                // destination.
                searchEndNode = param.getEndNode()
                if (param.getExtraData() == null) {
                    param.setExtraData(Bundle())
                }
                param.getExtraData().putInt(
                    "dest_change_type",
                    destChangeType
                )
                // Callbacks run before interceptors, so onPrepare fires even for a request an
                // interceptor later cancels.
                for (callback in callbacks) {
                    callback.onPrepare()
                }
            }
        }
        // The cached end extra data belongs to the old destination and is discarded when the
        // destination differs.
        val routePlanModel =
            ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
        // 和上次算路的终点相比，如果有变化，则清空终点扩展数据
        val curEndNode = param.getEndNode() // 从算路参数中获取
        val lastEndNode = getLastSearchParam()?.getEndNode()
        // A difference in uid, latitude, longitude or mName counts as a change. The check is
        // skipped when either end node is null.
        if (lastEndNode != null && curEndNode != null
            && (lastEndNode.uid != curEndNode.uid || lastEndNode.latitudeE6 != curEndNode.latitudeE6 || lastEndNode.longitudeE6 != curEndNode.longitudeE6 || lastEndNode.mName != curEndNode.mName)
        ) {
            // 清空终点扩展数据
            routePlanModel.setEndExtraData(null as String?)
        }
        // The engine request is rebuilt from scratch on every call, so no fields carry over from
        // earlier requests.
        val routeCalcParam = RouteCalcParam()
        routeCalcParam.startNode = param.getStartNode()
        routeCalcParam.endNode = param.getEndNode()
        routeCalcParam.viaNodes = param.getViaNodes()
        routeCalcParam.preference = param.getPreference()
        routeCalcParam.strategy = param.getStrategy()
        routeCalcParam.entry = param.getEntry()
        // Both values default to -1 when the extras are null or the key is absent.
        routeCalcParam.netMode = getNetMode(param.getExtraData())
        routeCalcParam.sourceType = 0
        routeCalcParam.rpIntent = getRpIntent(param.getExtraData())

        routeCalcParam.attachment = null
        // Copying the extras first lets the fixed keys below override any values a caller put
        // under the same names.
        val routeCalcAdditionalData = Bundle()
        val paramBundle = param.getExtraData()
        if (paramBundle != null) {
            routeCalcAdditionalData.putAll(paramBundle)
        }
        // The engine bundle carries the caller's extras, plus vehicle type and subtype, an
        // in-navigation flag, and the permit id when the model has one.
        routeCalcAdditionalData.putBoolean(
            "force_clear_last_route_plan_node",
            false
        )
        routeCalcAdditionalData.putInt(
            "calc_route_vehicle_type",
            VehicleManager.getInstance().getVehicleType()
        )
        routeCalcAdditionalData.putInt(
            "calc_route_sub_vehicle_type",
            VehicleManager.getInstance().getSubVehicleType()
        )
        routeCalcAdditionalData.putBoolean(
            "calc_route_in_navi",
            true
        )

        val permitInfoId = routePlanModel.getPermitInfoId()
        if (permitInfoId != null) {
            routeCalcAdditionalData.putString(
                "permit_info_id",
                permitInfoId
            )
        }
        routeCalcParam.extraData = routeCalcAdditionalData

        // 导航中心提供的算路参数调整
        val naviCenter =
            RouteGuideManager.getInstance().getNaviCenter()
        // The navi-center hook may change the engine bundle in place through onCalcRoute, and may
        // change the entry through adjustEntry.
        val entryAdjust =
            if (naviCenter != null) naviCenter.getRouteParamsHook() else null

        if (entryAdjust != null) {
            entryAdjust.onCalcRoute(routeCalcParam.extraData, routeCalcParam.entry)
        }

        // Without a navi-center hook the entry that the param carried, such as 57 from
        // refreshRouteWhenFail, goes to the engine unchanged.
        routeCalcParam.entry =
            if (entryAdjust != null) entryAdjust.adjustEntry(
                routeCalcParam.entry
            ) else routeCalcParam.entry

        // By this point searchParam, lastSearchParam and the bookkeeping fields have already been
        // updated, so a cancelled request still leaves them changed.
        synchronized(interceptors) {
            for (interceptor in interceptors) {
                // 任一拦截器拦截时不进行算路
                if (interceptor.intercept(routeCalcParam)) {
                    return false
                }
            }
        }

        // The second argument is always true on this path.
        val result = BNRoutePlaner.getInstance().calcRoute(routeCalcParam, true)
        return result
    }


    /**
     * 标记节点类型
     *
     * @param routePlanNode 路线规划节点对象，可能为空
     */
    private fun markNodeType(routePlanNode: RoutePlanNode?) {
        // Type 3 for the "我的位置" label, 1 for a valid point, and 2 otherwise, including a null
        // point. A null node is ignored.
        if (routePlanNode != null) {
            // 判断节点名称是否为起点名称
            if (routePlanNode.getName() == "我的位置") {
                routePlanNode.setFrom(3)
                routePlanNode.nodeType = 3
            } else {
                // 判断节点的地理坐标是否有效
                if (routePlanNode.getGeoPoint() != null) {
                    // The early return keeps the invalid-point assignment below from overwriting
                    // type 1.
                    routePlanNode.getGeoPoint()?.let {
                        if (it.isValid) {
                            routePlanNode.setFrom(1)
                            routePlanNode.nodeType = 1
                            return
                        }
                    }
                }
                // 节点地理坐标无效时
                routePlanNode.setFrom(2)
                routePlanNode.nodeType = 2
            }
        }
    }
}
