/*
 * Owns the HUD view and shows it on the "HUD" and "HUDMirror" pages and hides it on other pages.
 * observeViewModels connects live data from several view models and models to the view: refresh,
 * status and mirror signals redraw it only while a HUD page is current, while route state, events
 * and triggers are passed straight to the view if it exists. onPageEntered creates and shows the
 * view. onPageExited, onStop and arrival pages dismiss it and null the field, so the next HUD
 * entry builds a new one. The "RGHudService" show flag is kept in step with each show and dismiss.
 */
package com.baidu.navisdk.pronavi.ui.hud

import android.content.res.Configuration
import android.os.Bundle
import androidx.lifecycle.Observer
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.pronavi.data.model.HudDataModel
import com.baidu.navisdk.pronavi.data.model.HudModel
import com.baidu.navisdk.pronavi.data.vm.HudEventViewModel
import com.baidu.navisdk.pronavi.data.vm.HudViewModel
import com.baidu.navisdk.pronavi.logic.service.hud.RGHudService
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.control.indoorpark.IndoorParkController
import com.baidu.navisdk.ui.routeguide.model.HighwayDisplayState
import com.baidu.navisdk.ui.routeguide.model.HudIconMapper
import com.baidu.navisdk.ui.routeguide.model.HudTrigger
import com.baidu.navisdk.ui.routeguide.subview.hud.HudView
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.SystemUtils

class RGHUDComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context) {

    /**
     * Null whenever no HUD page is active; every call on it is null-safe, so observers firing in
     * that state do nothing.
     */
    private var hudView: HudView? = null

    override fun observeViewModels() {
        super.observeViewModels()

        getContext().getViewModel(HudViewModel::class.java)?.let {
            val refreshFlagObserver = Observer<Boolean> { enable ->
                if (enable) {
                    showHudViewIfNeeded()
                }
            }
            it.getRefreshFlag()?.observe(this, refreshFlagObserver)

            val statusChangedObserver = Observer<Int?> { status ->
                if (status == 7 || IndoorParkController.getInstance().isActive()) {
                    return@Observer
                }
                showHudViewIfNeeded()
            }
            it.getStatus()?.observe(this, statusChangedObserver)

            val mirrorFlagObserver = Observer<Boolean> { show ->
                if (show) {
                    showHudViewIfNeeded()
                }
            }
            it.getMirrorFlag()?.observe(this, mirrorFlagObserver)
        }

        getContext().getModel(HudModel::class.java)?.let {
            val routeStateChanged = Observer<HudModel.RouteStateData?> {
                it?.let {
                    // The bundle is always pushed into the view; a redraw follows only when the
                    // route state asks for it.
                    val bundle = it.getBundle()
                    updateHudBundle(bundle)
                    if (it.needRefresh()) {
                        refreshHudView()
                    }
                }
            }
            it.getRouteState().observe(this, routeStateChanged)
        }

        getContext().getViewModel(HudEventViewModel::class.java)?.let {
            val hudEventObserver = Observer<HudEventViewModel.HudEventData> {
                hudView?.handleEvent(it)
            }
            it.getHudEvent().observe(this, hudEventObserver)
        }

        getContext().getModel(HudDataModel::class.java)?.let {
            val triggerObserver = Observer<HudTrigger> {
                hudView?.onTrigger()
            }
            it.getTrigger().observe(this, triggerObserver)
        }
    }

    override fun handleApiCall(api: ApiRequest): ApiResult? {
        val code = api.getType()
        when (code) {
            // Pauses the view and returns null rather than an ApiResult; every other type goes to
            // the parent.
            1000001 -> {
                pauseHudView()
                return null
            }
            else -> {

            }
        }
        return super.handleApiCall(api)
    }

    private fun refreshHudView() {
        hudView?.refresh()
    }

    private fun pauseHudView() {
        hudView?.pause()
    }

    private fun updateHudBundle(bundle: Bundle) {
        hudView?.updateData(bundle)
    }

    override fun onPageEntered(lastPage: String?, nextPage: String?, bundle: Bundle?) {
        super.onPageEntered(lastPage, nextPage, bundle)
        when (nextPage) {
            "IndoorPark", "ArriveDest" -> {
                hideHudView()
            }
            "Highway" -> {
                refreshHudView()
            }
            "HUD" -> {
                // Init runs before show because showHudView does nothing while hudView is null.
                initHudView(false)
                showHudView(false)
            }
            "HUDMirror" -> {
                initHudView(true)
                showHudView(true)
            }
        }
    }

    private fun initHudView(isHudMirror: Boolean) {
        // If a view survives a HUD/mirror switch, no new one is built; the mirror mode then
        // changes only through setMirror in showHudView.
        if (hudView == null) {
            val activity = hostContext.getActivity()
            // A null activity does not match this check, so creation still goes ahead in that
            // case.
            if (activity?.isFinishing == true) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(TAG, "initHUDView return activity is null")
                }
                return
            }

            hudView = HudView(hostContext.getActivity(), null, isHudMirror)
            // When the highway display state is active, the view is refreshed instead of having
            // its content initialized.
            if (HighwayDisplayState.getInstance().isActive()) {
                refreshHudView()
                return
            }
            hudView?.initContent()
        }
    }

    private fun showHudViewIfNeeded() {
        // Redraws only while "HUD" or "HUDMirror" is the current page, so signals on other pages
        // are dropped.
        if (getContext().isCurrentPage("HUD", "HUDMirror")) {
            refreshHudContent()
            HighwayDisplayState.lastRefreshTime = SystemUtils.getCurrentTime()
        }
    }

    private fun refreshHudContent() {
        // The need-refresh flag is cleared even when there is no view to redraw.
        HighwayDisplayState.setNeedRefresh(false)
        hudView?.let {
            val activity = hostContext.getActivity()
            if (activity?.isFinishing != true) {
                val bundle = HudIconMapper.getInstance().getHudBundle()
                val hudData = HighwayDisplayState.getInstance().buildHudData(bundle)
                // The icon bundle is turned into HUD data through the highway display state, then
                // applied and redrawn.
                it.updateData(hudData)
                it.refresh()
            }
        }
    }

    private fun hideHudView() {
        hudView?.let {
            val activity = hostContext.getActivity()
            // Dismiss is skipped while the activity is finishing, but the service flag is still
            // reset and the field cleared.
            if (activity?.isFinishing != true) {
                it.dismiss()
            }
            (hostContext.getService("RGHudService") as RGHudService?)?.let {
                it.setShow(false)
            }
        }
        // Cleared even when dismiss was skipped, so the next HUD entry creates a new view.
        hudView = null
    }

    private fun showHudView(isHudMirror: Boolean) {
        hudView?.let {
            val activity = hostContext.getActivity()
            if (activity?.isFinishing != true) {
                it.setMirror(isHudMirror)
                it.show()
                (hostContext.getService("RGHudService") as RGHudService?)?.let {
                    it.setShow(true)
                }
            }
        }
    }


    override fun onPageExited(fromPage: String?, toPage: String?, bundle: Bundle?) {
        super.onPageExited(fromPage, toPage, bundle)
        when (fromPage) {
            "HUD" -> {
                // The view is kept only when the bundle's run_event marks the move from HUD to the
                // mirror page; the mirror branch below does the same for the move back, so a
                // switch between the two pages reuses one view.
                if (bundle == null || bundle.getString("run_event") != "从HUD去HUD镜像页") {
                    hideHudView()
                }
            }
            "HUDMirror" -> {
                if (bundle == null || bundle.getString("run_event") != "从HUD镜像页回到HUD") {
                    hideHudView()
                }
            }
        }
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
        super.onConfigurationChanged(configuration)
        // A configuration change only pauses the view; it stays attached.
        pauseHudView()
    }

    override fun onStop() {
        super.onStop()
        // Stopping the component dismisses the view and releases the reference.
        hideHudView()
    }

    override fun getComponentName() = "RGHUDComponent"
}
