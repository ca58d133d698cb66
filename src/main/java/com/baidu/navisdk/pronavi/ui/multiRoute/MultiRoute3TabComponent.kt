/*
 * Shows a strip of alternative-route tabs during navigation, sized and placed to suit orientation
 * and iCar or compact mode. Tab flags from MultiRouteViewModel2 (and, in iCar style,
 * ArcRoadViewModel) drive updateTabState, which subscribes routeListObserver to
 * MultiRouteModel.routeList only while the tab may show. Each non-empty list passes through
 * updateRoutes into the ordered routeIds/routeItems/selectedIndex state, which is then pushed to
 * MultiRouteTabView. Showing and hiding go through setTabVisible so the view model's tab-visible
 * flag follows the container, and tapping a tab asks BNRoutePlaner to switch route.
 */
package com.baidu.navisdk.pronavi.ui.multiRoute

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.lifecycle.Observer
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.pronavi.data.RouteItem
import com.baidu.navisdk.pronavi.data.model.multiroute.MultiRouteModel
import com.baidu.navisdk.pronavi.data.vm.ArcRoadViewModel
import com.baidu.navisdk.pronavi.data.vm.multiroute.MultiRouteViewModel2
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.control.RouteGuideControl
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeController
import com.baidu.navisdk.ui.routeguide.model.RouteSwitchModel
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.ClickGuard
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic

class MultiRoute3TabComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context) {
    /**
     * Active only between updateTabState(true) and updateTabState(false). A non-empty list with
     * the 3tab switch on rebuilds the tabs and re-shows them only when the view model allows the
     * tab but records it as hidden; an empty list or a switched-off function clears state and
     * hides the tab.
     */
    private val routeListObserver = Observer<ArrayList<RouteItem>?> { list ->
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.printList(logTag, "multiRouteTab data update", "3tab", list)
            LogModule.PRO_NAV.printList(logTag, "multiRouteTab old routeIds", "routeIds", routeIds)
        }
        if (!list.isNullOrEmpty() && FunctionSwitch.FUNC_NAVI_3TAB.checkAndGetSwitchValue()) {
            updateRoutes(list)
            tabView?.updateData(routeItems, selectedIndex)
            if (multiRouteViewModel?.isMultiRouteTabShow() == true && multiRouteViewModel?.isTabVisible() == false) {
                setTabVisible(true)
            }
        } else {
            resetState()
        }
    }
    private var tabView: MultiRouteTabView? = null
    /**
     * Position in routeItems of the route that came first in the latest incoming list.
     */
    private var selectedIndex = 0
    private var routeItems: ArrayList<RouteItem> = arrayListOf()
    /**
     * Keeps the tab order between updates of the same route count, so tabs do not reshuffle when
     * only the selected route changes.
     */
    private var routeIds: ArrayList<String> = arrayListOf()
    private var multiRouteModel: MultiRouteModel? = null
    private var multiRouteViewModel: MultiRouteViewModel2? = null

    init {
        multiRouteModel = context.getModel(MultiRouteModel::class.java)
        multiRouteViewModel = context.getViewModel(MultiRouteViewModel2::class.java)
    }

    private fun getEtaRadius() = UiUtils.getDimension(R.dimen.nsdk_rg_eta_radius)

    /**
     * Adds the arc-road margin only when the road type is 3; every other type, or a missing view
     * model, gives 0.
     */
    private fun getExtraBottomMargin(): Int {
        val arcRoadViewModel = (uiContext as RGUiContext).getViewModel(ArcRoadViewModel::class.java)
        return if (arcRoadViewModel?.getRoadType() == 3) {
            UiUtils.getDimension(R.dimen.nsdk_rg_icar_tab_extra_margin_bottom_arc_road)
        } else {
            0
        }
    }

    private fun getTopShadow() = UiUtils.getDimension(R.dimen.nsdk_rg_multi_route_tab_top_shadow)

    /**
     * Hides through setTabVisible so the view model's visible flag is cleared as well.
     */
    private fun resetState() {
        routeIds.clear()
        routeItems.clear()
        selectedIndex = 0
        setTabVisible(false)
    }

    private fun updateBackground() {
        if (isICarStyle() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            UiUtils.setBackgroundResource(containerView, R.drawable.nsdk_rg_icar_3tab_bg)
        } else {
            UiUtils.setBackgroundResource(containerView, R.drawable.nsdk_navi_3tab_bg)
        }
    }

    /**
     * Padding must agree with calculateHeight: iCar outside compact mode gets uniform shadow
     * padding around the bare tab height, otherwise the top shadow and ETA radius become padding
     * that the height already includes.
     */
    private fun updateLayout() {
        val params = containerView?.layoutParams as? ViewGroup.MarginLayoutParams
        params?.bottomMargin = computeBottomMargin(orientation)
        params?.height = calculateHeight(orientation)
        //计算padding
        val p = JarUtils.getResources()
            .getDimensionPixelOffset(R.dimen.nsdk_rg_guide_panel_icar_l_shadow_left)
        if (naviContext.isICarMode() && !naviContext.isCompactMode()) {
            containerView?.setPadding(p, p, p, p)
        } else {
            containerView?.setPadding(0, getTopShadow(), 0, getEtaRadius())
        }
        updateBackground()
        containerView?.requestLayout()
    }

    /**
     * Fades over 250 ms; the end callback applies setTabVisible(show), so a fade-out finishes with
     * the container GONE and the view model flag false.
     */
    private fun createAlphaAnimator(show: Boolean): ViewPropertyAnimator {
        val alpha = if (show) 1f else 0f
        return containerView.animate().alpha(alpha).apply {
            duration = 250
            setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (LogModule.PRO_NAV.isLoggable()) {
                        LogModule.PRO_NAV.print(logTag, "multiTabAnimState onAnimationEnd")
                    }
                    setTabVisible(show)
                }

                override fun onAnimationStart(animation: Animator) {
                    if (LogModule.PRO_NAV.isLoggable()) {
                        LogModule.PRO_NAV.print(logTag, "multiTabAnimState onAnimationStart")
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    if (LogModule.PRO_NAV.isLoggable()) {
                        LogModule.PRO_NAV.print(logTag, "multiTabAnimState onAnimationCancel")
                    }
                }
            })
        }
    }

    /**
     * A fade-out leaves alpha at 0, so showing resets it to 1; hiding leaves alpha as it is.
     */
    private fun setTabVisible(visible: Boolean) {
        if (visible) {
            containerView?.alpha = 1f
        }
        containerView?.visibility = if (visible) View.VISIBLE else View.GONE
        multiRouteViewModel?.updateTabVisible(visible)
    }

    private fun calculateHeight(orientation: Int): Int {
        val rgTabHeight = RouteGuideUtils.getMultiRouteTabHeight(naviContext.isCompactMode(), naviContext.isICarMode())
        // iCar outside compact mode uses the bare tab height, because that layout gets uniform
        // padding instead.
        return if (naviContext.isICarMode() && !naviContext.isCompactMode()) {
            rgTabHeight
        } else {
            // Example: ETA radius 12, top shadow 8, tab height 60 gives a container height of 80.
            getEtaRadius() + getTopShadow() + rgTabHeight
        }
    }

    /**
     * Every branch adds the map's current bottom offset. For example, in portrait with an ETA bar
     * height of 100, a radius of 12 and an offset of 20, the margin is 100 - 12 + 20 = 108.
     * Orientations other than portrait and landscape use the iCar landscape values.
     */
    private fun computeBottomMargin(orientation: Int): Int {
        val bottomMargin: Int
        val yOffset: Int
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                bottomMargin =
                    UiUtils.getDimension(R.dimen.nsdk_rg_bottom_bar_new_eta_height) - getEtaRadius()
                yOffset = MapModeController.getInstance().getBottomOffset()
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                if (naviContext.isICarMode()) {
                    bottomMargin =
                        UiUtils.getDimension(R.dimen.nsdk_rg_icar_multi_route_tab_margin_bottom) + getExtraBottomMargin()
                    yOffset = MapModeController.getInstance().getBottomOffset()
                } else {
                    bottomMargin =
                        UiUtils.getDimension(R.dimen.nsdk_rg_bottom_bar_new_eta_height_land) - getEtaRadius()
                    yOffset = MapModeController.getInstance().getBottomOffset()
                }
            }

            else -> {
                bottomMargin =
                    UiUtils.getDimension(R.dimen.nsdk_rg_icar_multi_route_tab_margin_bottom) + getExtraBottomMargin()
                yOffset = MapModeController.getInstance().getBottomOffset()
            }
        }
        return bottomMargin + yOffset
    }

    /**
     * Rerouting and yawing both end in onRouteChanged, leaving the view model to decide what the
     * tab shows next.
     */
    override fun onReRouteComplete() {
        super.onReRouteComplete()
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.print(logTag, "handlerReRouteComplete-----")
        }
        multiRouteViewModel?.onRouteChanged()
    }

    override fun onYawing() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.print(logTag, "handlerYawing-----")
        }
        multiRouteViewModel?.onRouteChanged()
    }

    override fun getComponentName(): String {
        return "MultiRoute3Tab"
    }

    override fun getContainerId(): Int {
        return R.id.bnav_3tab_container
    }

    /**
     * tabState passes extraResetReason = true, so hiding it also drops the stored route order and
     * the next list is treated as new.
     */
    override fun observeViewModel() {
        multiRouteViewModel?.tabState?.observe(this) { isNew ->
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.print(logTag, "multiRouteTab new state is $isNew ")
            }
            updateTabState(multiRouteViewModel?.isMultiRouteTabShow() == true, true)
        }
        multiRouteViewModel?.layoutChange?.observe(this) {
            updateLayout()
        }
        multiRouteViewModel?.multiTabAnimState?.observe(this) { anim ->
            val isMultiRouteTabShow = multiRouteViewModel?.isMultiRouteTabShow() == true
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.print(
                    logTag,
                    "multiTabAnimState change, anim:$anim, isMultiRouteTabShow:$isMultiRouteTabShow"
                )
            }
            // Animation requests are ignored while the tab is not allowed; any running fade is
            // cancelled first so two fades never fight.
            if (isMultiRouteTabShow) {
                containerView?.animate()?.cancel()
                // 隐藏状态下带动画显示：先置为可见并透明，再渐显
                if (containerView?.let { it.visibility != View.VISIBLE } == true && anim) {
                    setTabVisible(true)
                    containerView?.alpha = 0f
                    createAlphaAnimator(true).start()
                }
                // anim false on a visible tab fades it out, and the animator's end callback then
                // sets it GONE.
                if (containerView?.visibility == View.VISIBLE && !anim) {
                    createAlphaAnimator(false).start()
                }
            }
        }
        multiRouteViewModel?.tabViewState?.observe(this) { isShow ->
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.print(logTag, "multiRouteTab view state change: $isShow ")
            }
            // Only compact mode needs the whole guidance UI refreshed when the tab view changes.
            if (naviContext.isCompactMode()) {
                RouteGuideControl.getInstance().refresh()
            }
        }
        // The hide value is only logged; visibility is recomputed from isMultiRouteTabShow alone.
        if (isICarStyle()) {
            (uiContext as RGUiContext).getViewModel(ArcRoadViewModel::class.java)?.otherHideMultiTab?.observe(this) { hide ->
                val isMultiRouteTabCanShow = multiRouteViewModel?.isMultiRouteTabShow() == true
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.print(
                        logTag,
                        "otherHideMultiTab change, hide:$hide, isMultiRouteTabCanShow:$isMultiRouteTabCanShow"
                    )
                }
                updateTabState(isMultiRouteTabCanShow)
            }
        }
    }

    override fun onAttached() {
        super.onAttached()
        updateLayout()
    }

    /**
     * Clears the displayed items but not routeIds or selectedIndex.
     */
    override fun onRelease() {
        super.onRelease()
        routeItems.clear()
        tabView?.release()
    }

    override fun createLayoutParams(style: Int): ViewGroup.LayoutParams {
        return ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Refreshes the background because it depends on the current orientation and style.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        updateBackground()
        tabView?.onVisibilityChanged(visible)
    }

    /**
     * 更新路线数据
     */
    private fun updateRoutes(allRouteItems: ArrayList<RouteItem>?) {
        // An empty or null list hides the tab and clears all state.
        if (allRouteItems.isNullOrEmpty()) {
            resetState();
            return;
        }

        // Only a change in route count counts as a new set; with the same count the old id order
        // is reused.
        val isNewRoute = routeIds.size != allRouteItems.size // 算的新的路线
        // The first incoming route is treated as the selected one.
        val selectedRouteId = allRouteItems[0].routeId

        // 先刷新整体数据，最后在更新展示数据。

        // 选中的index
        selectedIndex = 0

        // 新算的路
        if (isNewRoute) {
            // 清空之前的id
            routeIds.clear()
            // 装入数据
            for (item in allRouteItems) {
                routeIds.add(item.routeId)
            }
        }

        // 清空routeItems 准备装入展示数据
        routeItems.clear()

        // 根据routeIds进行填充
        for (i in routeIds.indices) {
            // Example: stored [A,B,C] and incoming [B,A,C] give routeItems [A,B,C] with
            // selectedIndex 1, keeping tab positions stable.
            val curId = routeIds[i]
            val item =
                allRouteItems.firstOrNull { it.routeId == curId }//找出routeId(有几条路)中id==curId的item

            item?.let {
                // 装入新数据
                routeItems.add(it)
            }

            // 设置selectIndex
            if (curId == selectedRouteId) {
                selectedIndex = i
            }
        }

        // 如果routeItem已经有值，并且已经把allRouteItem的值全部装入。
        if (routeItems.isNotEmpty() && routeItems.size == allRouteItems.size) {
            // Example: stored [A,B,C] and incoming [B,A,D] find only A and B, so the size check
            // fails and the code below falls back to incoming order [B,A,D] with selectedIndex 0.
            return
        }

        // 如果上面的流程有问题。我们就会清空，直接装入。
        routeIds.clear()
        routeItems.clear()
        selectedIndex = 0
        for (item in allRouteItems) {
            routeIds.add(item.routeId)
        }
        routeItems.addAll(allRouteItems)
        return
    }

    /**
     * Built only once; later calls return the same view and ignore the new orientation argument.
     */
    override fun createTabView(orientationParam: Int, rootView: View?): MultiRouteTabView? {
        if (tabView == null) {
            tabView = MultiRouteTabView(naviContext.applicationContext).also { view ->
                view.setMCurOrientation(orientationParam)
                view.setTabItemSelectChangeListener { index, routeItem ->
                    if (ClickGuard.isBlocked()) {
                        return@setTabItemSelectChangeListener
                    }
                    if (LogModule.PRO_NAV.isLoggable()) {
                        LogModule.PRO_NAV.print(
                            logTag,
                            "onSwitchRoute, index:$index, routeId:${routeItem.routeId}, mrsl:${routeItem.mrsl}"
                        )
                    }
                    // A tap counts, and switches route, only when it names a route other than the
                    // current selection, or when selectedIndex no longer fits routeItems.
                    if (routeItems.size <= selectedIndex || routeItems[selectedIndex].routeId != routeItem.routeId) {
                        // 路线被换，才会打点
                        UserOpStatistic.getInstance().addOp("11.0.1.1633")
                        // A negative result from selectRoute is taken as failure and skips the
                        // route-switch notification.
                        if (BNRoutePlaner.getInstance().selectRoute(routeItem.mrsl) >= 0) {
                            // The index passed on is read back from guidance after the switch, not
                            // taken from the tapped tab.
                            val selectedRouteIdx = JNIGuidanceControl.getInstance().selectRouteIdx
                            if (RouteSwitchModel.getInstance().isEnabled()) {
                                RouteSwitchModel.getInstance().onRouteSelected((naviContext as RGUiContext).hostContext, selectedRouteIdx, null)
                            }
                        }
                    }
                }
            }
        }
        return tabView
    }

    override fun onMapEvent(eventName: String?, eventParams: String?, bundle: Bundle?) {
        super.onMapEvent(eventName, eventParams, bundle)
        // A NearbySearch event name reports false and a NearbySearch event parameter reports true;
        // if both match, the parameter check runs second, so true is the last value sent.
        when (eventName) {
            "NearbySearch" -> {
                multiRouteViewModel?.onNearbySearchChanged(false)
            }

            "EnlargeRoadmap" -> {

            }
        }
        when (eventParams) {
            "Car3D", "North2D" -> {

            }

            "NearbySearch" -> {
                multiRouteViewModel?.onNearbySearchChanged(true)
            }

            "EnlargeRoadmap" -> {

            }
        }
    }

    /**
     * When the tab is allowed, current data is applied at once before observing, so the tab does
     * not wait for the next list.
     */
    private fun updateTabState(tabCanVisible: Boolean, extraResetReason: Boolean = false) {
        if (tabCanVisible) {
            val data = multiRouteModel?.routeList?.value
            if (!data.isNullOrEmpty()) {
                updateRoutes(data)
                tabView?.updateData(routeItems, selectedIndex)
                setTabVisible(true)
            } else {
                resetState()
            }
            multiRouteModel?.routeList?.observe(this, routeListObserver)
        } else {
            // Unsubscribes first so a late list cannot re-show a hidden tab.
            multiRouteModel?.routeList?.removeObserver(routeListObserver)
            setTabVisible(false)
            // Clearing routeIds makes the next updateRoutes rebuild the order from the incoming
            // list; selectedIndex is left unchanged.
            if (extraResetReason) {
                routeIds.clear()
                routeItems.clear()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Sets visibility directly rather than through setTabVisible, so the view model's visible
        // flag is not changed here; a tab marked visible with no data is hidden.
        if (multiRouteViewModel?.isTabVisible() == true) {
            val data = multiRouteModel?.routeList?.value
            containerView?.visibility = if (data.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else {
            containerView?.visibility = View.GONE
        }
        tabView?.onOrientationChanged(orientation)
        // Relayout runs after the tab view has its new orientation, because margins, height and
        // background all depend on it.
        updateLayout()
    }
}
