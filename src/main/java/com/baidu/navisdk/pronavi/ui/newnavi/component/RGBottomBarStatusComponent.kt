/*
 * Wraps a lazily created BottomStatusView for the bottom navigation status bar and keeps it in
 * step with shared view models. The view exists only after an API request with code 10103 supplies
 * a container; until then every observer and API branch that touches it does nothing or returns a
 * null result. LiveData from NaviStatusViewModel and BottomViewModel is forwarded into view calls.
 * Listeners set in onStart send user taps to the panel controller and AB-test ASR, and push
 * show/hide events back into NaviStatusViewModel and RouteSwitchViewModel. Because those listeners
 * are attached in onStart, they reach the view only if it was created before then.
 */
package com.baidu.navisdk.pronavi.ui.newnavi.component

import log.LogHelper
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.asr.AsrEngine
import com.baidu.navisdk.behavrules.util.BehaviorUtils
import com.baidu.navisdk.module.abtest.model.AbTest
import com.baidu.navisdk.module.newguide.settings.NewGuideSettings
import com.baidu.navisdk.module.newguide.subviews.BottomStatusView
import com.baidu.navisdk.module.pronavi.StatusCallback
import com.baidu.navisdk.pronavi.data.BottomStatusData
import com.baidu.navisdk.pronavi.data.vm.BottomViewModel
import com.baidu.navisdk.pronavi.data.vm.NaviStatusViewModel
import com.baidu.navisdk.pronavi.data.vm.RouteSwitchViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.control.RGTtsControl
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RouteSwitchPanel
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic

/**
 * 底部状态栏 UI Component
 *
 * 封装 BottomStatusView，管理底部状态栏的显示、隐藏及进度展示。
 *
 * 消费 [NaviStatusViewModel] 和 [BottomViewModel] 的状态数据，
 * 通过 [handleApi] 向外部暴露控制接口。
 */
class RGBottomBarStatusComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context) {
    /**
     * Null until getOrCreateStatusView runs; every later access uses a safe call, so events that
     * arrive earlier are dropped rather than queued.
     */
    private var bottomBarView: BottomStatusView? = null

    override fun onStart() {
        super.onStart()
        // Listener wiring runs here rather than at construction, so it depends on the view having
        // already been created through the 10103 request.
        observeStatusView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun componentName(): String = "RGBottomBarStatusComponent"

    override fun observeViewModels() {
        super.observeViewModels()

        // If the context has no NaviStatusViewModel, neither of its observers is registered and
        // the view receives no visibility or show/hide updates.
        context.getViewModel(NaviStatusViewModel::class.java)?.let { vm ->
            vm.statusVisibleData().observe(this) { data ->
                if (LogModule.PRO_NAV.d()) {
                    LogModule.PRO_NAV.e(tag, "initLiveData: getStatusViewVisibleModel = $data")
                }
                bottomBarView?.let { view -> view.setStatusVisible(data) }
            }

            vm.statusShowData().observe(this) { data ->
                if (LogModule.PRO_NAV.d()) {
                    LogModule.PRO_NAV.e(tag, "initLiveData: getStatusViewShowModel = $data")
                }
                // true maps to show() and false to hide(); the view's own VisibilityListener then
                // echoes the change back into statusShow and the route-disabled flag.
                if (data) bottomBarView?.let { view -> view.show() }
                else bottomBarView?.let { view -> view.hide() }
            }
        }

        context.getViewModel(BottomViewModel::class.java)?.let { vm ->
            vm.tempHideData().observe(this) { data ->
                if (LogModule.PRO_NAV.d()) {
                    LogModule.PRO_NAV.e(tag, "initLiveData: getTempHideViewModel = $data")
                }
                // A true value calls restoreFromTempHide and false calls enterTempHide, so the
                // value is read here as "not temp-hidden".
                if (data) bottomBarView?.let { view -> view.restoreFromTempHide() }
                else bottomBarView?.let { view -> view.enterTempHide() }
            }

            vm.routeSwitchData().observe(this) { data ->
                if (LogModule.PRO_NAV.d()) {
                    LogModule.PRO_NAV.e(tag, "initLiveData: getRouteSwitchViewModel = $data")
                }
                // A null value is ignored; true starts the ASR continue flow, and false asks
                // RGTtsControl to speak entry 143.
                data?.let {
                    if (it) {
                        startAsrContinueFlow()
                    } else {
                        RGTtsControl.get().speak(143)
                    }
                }
            }

            vm.topBarStateData().observe(this) { data ->
                data?.let {
                    if (LogModule.PRO_NAV.d()) {
                        LogModule.PRO_NAV.e(tag, "initLiveData: getTopBarStateModel = $it")
                    }
                    bottomBarView?.setTopBarState(it)
                }
            }

            // 仅在明确为 false 时隐藏状态栏
            vm.statusEnabledData().observe(this) { data ->
                if (data != null && !data) bottomBarView?.let { view -> view.hide() }
            }
        }
    }

    /**
     * Installs two listeners. StatusListener turns skip, continue and cancel into panel-controller
     * stop, show and pause calls, and VisibilityListener reports show/hide into the view models.
     */
    private fun observeStatusView() {
        bottomBarView?.setStatusListener(object : BottomStatusView.StatusListener {
            override fun onSkip() {
                (context as RGUiContext).panelController.stop()
            }

            override fun onContinue() {
                (context as RGUiContext).panelController.show(3, 0, 0, null)
                UserOpStatistic.get().record("3.s.5", null, null, "")

                // ASR is started only when the AB-test state is 1 or 2; any other state only
                // records the statistic and writes the log.
                if (AbTest.get().getState() == 1 ||
                    AbTest.get().getState() == 2) {
                    AbTest.get().startAsr()
                }
                LogHelper.w("asr_e_c_multi_route_continue", BehaviorUtils.params())
            }

            override fun onCancel() {
                (context as RGUiContext).panelController.pause()
                if (AbTest.get().getState() == 1 ||
                    AbTest.get().getState() == 2) {
                    AbTest.get().stopAsr()
                }
            }
        })

        bottomBarView?.setVisibilityListener(
            object : BottomStatusView.VisibilityListener {
                override fun onShow() {
                    if (LogModule.PRO_NAV.d()) {
                        LogModule.PRO_NAV.e(tag, "onShowStatusView: ")
                    }
                    // On show, API 7006 is sent to the component registered as
                    // RGNewQuitNaviComponent before the show flag is set.
                    NewGuideSettings.sendComponentApi(
                        context as RGUiContext,
                        "RGNewQuitNaviComponent",
                        7006
                    )
                    // Showing the status view re-enables route switching, and onHide below
                    // disables it, so the route-disabled flag stays opposite to the status-shown
                    // flag.
                    context.getViewModel(NaviStatusViewModel::class.java)?.setStatusShow(true)
                    context.getViewModel(RouteSwitchViewModel::class.java)?.setRouteDisabled(false)
                }

                override fun onHide() {
                    if (LogModule.PRO_NAV.d()) {
                        LogModule.PRO_NAV.e(tag, "onHideStatusView: ")
                    }
                    context.getViewModel(NaviStatusViewModel::class.java)?.setStatusShow(false)
                    context.getViewModel(RouteSwitchViewModel::class.java)?.setRouteDisabled(true)
                }
            })
    }

    /**
     * Enables the ASR engine, then runs only the cancel branch of a throwaway panel listener: the
     * panel is paused and, for AB-test state 1 or 2, ASR is stopped. onIdle and onContinue are
     * never called here.
     */
    private fun startAsrContinueFlow() {
        AsrEngine.get().enable(true)
        // 构造面板动作后立即执行取消动作
        object : RouteSwitchPanel.PanelActionListener {
            override fun onIdle() {
            }

            override fun onContinue() {
                (context as RGUiContext).panelController.show(3, 0, 0, null)
                UserOpStatistic.get().record("3.s.5", null, null, "")
                if (AbTest.get().getState() == 1 ||
                    AbTest.get().getState() == 2
                ) {
                    AbTest.get().startAsr()
                }
                LogHelper.w("asr_e_c_multi_route_continue", BehaviorUtils.params())
            }

            override fun onCancel() {
                (context as RGUiContext).panelController.pause()
                if (AbTest.get().getState() == 1 ||
                    AbTest.get().getState() == 2
                ) {
                    AbTest.get().stopAsr()
                }
            }
        }.onCancel()

        // The "3.s.c" record is made after the cancel branch, whatever the AB-test state is.
        UserOpStatistic.get().record("3.s.c", "", null, null)
    }

    /**
     * Codes 10101 and 10102 toggle the root view between VISIBLE and GONE and return null; unknown
     * codes fall through to the base class.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        return when (api.code) {
            10101 -> {
                rootView.setVisibility(View.VISIBLE)
                null
            }

            10102 -> {
                rootView.setVisibility(View.GONE)
                null
            }

            // Reads the "root_view_group" container from the request and returns the single cached
            // view under key "resultA"; once the view exists, later calls ignore the container
            // they pass.
            10103 -> {
                ApiResult.obtain().put(
                    "resultA",
                    getOrCreateStatusView(api.get<ViewGroup>("root_view_group"))
                )
            }

            10104 -> {
                ApiResult.obtain().setResult(this)
            }

            // Returns null instead of false when the view has not been created, so callers can
            // tell "no view" from "hidden".
            10105 -> {
                ApiResult.obtain().setResult(if (bottomBarView != null) bottomBarView!!.isBottomBarShown() else null)
            }

            10106 -> {
                ApiResult.obtain().setResult(if (bottomBarView != null) bottomBarView!!.isStatusVisible() else null)
            }

            // show_type must be present as a Number; a missing show_text becomes an empty string,
            // and show_callback may be null.
            10107 -> {
                val bottomStatusData = BottomStatusData(
                    (api.get<Number>("show_type")).toInt(),
                    api.get<String?>("show_text") ?: "",
                    api.get<StatusCallback?>("show_callback")
                )
                handleProgressView(bottomStatusData)
                null
            }
            else -> super.handleApi(api)
        }
    }

    /**
     * Built at most once, from the context, its owner, the given container and the panel
     * controller.
     */
    private fun getOrCreateStatusView(bottomBarContainer: ViewGroup): BottomStatusView {
        if (bottomBarView == null) {
            bottomBarView = BottomStatusView(
                context as RGUiContext,
                (context as RGUiContext).getOwner(),
                bottomBarContainer,
                (context as RGUiContext).panelController
            )
        }
        return bottomBarView!!
    }

    private fun handleProgressView(bottomStatusData: BottomStatusData) {
        if (LogModule.PRO_NAV.d()) {
            LogModule.PRO_NAV.e(tag, "handleProgressView: bottomStatusData = " + bottomStatusData)
        }
        // Types 1 and 3 pass the text and callback to showStatusText and updateStatusText, 2
        // resets progress and 4 clears it; any other type, e.g. 5, does nothing.
        when (bottomStatusData.showType) {
            1 -> bottomBarView?.showStatusText(bottomStatusData.showText, bottomStatusData.showCallback)
            2 -> bottomBarView?.resetProgress()
            3 -> bottomBarView?.updateStatusText(bottomStatusData.showText, bottomStatusData.showCallback)
            4 -> bottomBarView?.clearProgress()
        }
    }
}
