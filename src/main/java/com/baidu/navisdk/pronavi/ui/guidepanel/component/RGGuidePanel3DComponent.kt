/*
 * Shows a 3D guide panel in the container bnav_rg_guide_panel_3d_container and swaps it with the
 * surrounding map-mode widgets according to the guide type state. When the type becomes 2, it
 * subscribes to the guide model, shows the container and the GuideSubview, hides the top, left,
 * right and bottom widgets, enables the GuideViewModel, and pushes the current lane-line state
 * into the panel; any other type, or null, reverses this. Guide models and lane-line states flow
 * into RGGuidePanel3DView, which createGuideView builds once and caches. onConfigurationChanged
 * re-applies visibility and the enabled state from the view model's current type.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.component

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.newguide.subviews.guides.GuideSubview
import com.baidu.navisdk.pronavi.data.vm.DisplayStateViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.GuideTypeViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.GuideViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.ClassicGuideInfo
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.guidepanel.RGGuidePanel3DView
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeController
import com.baidu.navisdk.util.common.LogModule

/**
 * guide panel
 */
class RGGuidePanel3DComponent(context: RGUiContext) :
    RGUiModuleGroup<RGUiContext>(context) {

    private var in3DMode = false
    /**
     * Fetched in observeViewModel; until then the subscribe, unsubscribe and enable calls are
     * skipped.
     */
    private var routeGuideViewModel: GuideViewModel? = null
    private var guidePanel3DView: RGGuidePanel3DView? = null
    /**
     * Built in onEnter and built again when the 3D type arrives if it is still null.
     */
    private var guideWidget: GuideSubview? = null

    override fun getModuleName(): String {
        return "RGGuidePanel3DComponent"
    }

    override fun onEnter() {
        super.onEnter()
        initGuideWidget()
    }

    /**
     * Lane-line updates reach the panel in any mode, while guide models are only observed during
     * the 3D type.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        routeGuideViewModel = getUiContext().getViewModel(GuideViewModel::class.java)
        getUiContext().getViewModel(GuideTypeViewModel::class.java)?.run {
            this.getCurrentTypeState().observe(
                this@RGGuidePanel3DComponent,
                Observer<Int> { onTypeStateChanged(it) }
            )
        }
        getUiContext().getViewModel(DisplayStateViewModel::class.java)
            ?.getLaneLineDisplayState()?.observe(
                this@RGGuidePanel3DComponent,
                Observer<Boolean> { onLaneLineStateChanged(it) }
            )
    }

    private val guideModelObserver: Observer<ClassicGuideInfo> = Observer { onGuideModelChanged(it) }

    private fun onGuideModelChanged(model: ClassicGuideInfo) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                "$moduleTag:", "getGuideViewLiveData: model = $model,mContainerView = ${containerView.toString()}, " +
                        "guidePanel3DView = $guidePanel3DView"
            )
        }
        in3DMode = model.getType() == 2
        guidePanel3DView?.updateData(model)
    }

    private fun onLaneLineStateChanged(state: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("$moduleTag:", "mLaneLineDisplayState: state = $state")
        }
        guidePanel3DView?.updateCarPoint(state)
    }

    /**
     * Any value other than 2, including null, takes the 2D branch. A repeated 3D state re-adds
     * guideModelObserver with the same lifecycle owner, and LiveData does not subscribe it twice
     * in that case.
     */
    private fun onTypeStateChanged(state: Int?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("$moduleTag:", "getCurrentTypeState: state = ${state}")
        }
        if (state == null || state != 2) {
            // 2D
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(
                    "$moduleTag:", "currentTypeState 2D: mContainerView = ${containerView.toString()}, " +
                            "guidePanel3DView = $guidePanel3DView"
                )
            }
            // Removal works because guideModelObserver is one stored instance, the same one passed
            // to observe in the 3D branch.
            routeGuideViewModel?.getGuideModel()?.removeObserver(guideModelObserver)
            containerView?.apply {
                visibility = View.GONE
            }
            MapModeController.getInstance().showTopWidgets()
            MapModeController.getInstance().showLeftWidgets()
            MapModeController.getInstance().showRightWidgets()
            MapModeController.getInstance().showBottomWidgets()
            setViewModelEnabled(false)
        } else {
            // 3D
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(
                    "$moduleTag:", "currentTypeState 3D: mContainerView = ${containerView.toString()}, " +
                            "guidePanel3DView = $guidePanel3DView"
                )
            }
            routeGuideViewModel?.getGuideModel()?.observe(this@RGGuidePanel3DComponent, guideModelObserver)
            containerView?.apply {
                visibility = View.VISIBLE
            }
            MapModeController.getInstance().hideTopWidgets()
            MapModeController.getInstance().hideLeftWidgets()
            MapModeController.getInstance().hideRightWidgets()
            MapModeController.getInstance().hideBottomWidgets()
            showGuideWidget()
            setViewModelEnabled(true)
            // Syncs the car point with the lane-line value held now, rather than waiting for its
            // next change.
            refreshGuidePanelState()
        }
    }

    private fun checkIn3DType(): Boolean {
        // Falls back to 1 when the view model or its type is missing, so that case counts as not
        // 3D; for example, getCurrentType() returning 2 gives true.
        val currentType = getUiContext().getViewModel(GuideTypeViewModel::class.java)?.getCurrentType() ?: 1
        return currentType == 2
    }

    private fun setViewModelEnabled(enable: Boolean) {
        routeGuideViewModel?.run {
            this.setEnabled(enable)
        }
    }

    private fun showGuideWidget() {
        if (guideWidget == null) {
            guideWidget =
                GuideSubview(
                    getUiContext().getAndroidContext(), containerView,
                    getUiContext().getOrientation()
                )
        }
        guideWidget?.show()
    }

    private fun initGuideWidget() {
        guidePanel3DView?.updateOffset(0f)
        guideWidget =
            GuideSubview(getUiContext().getAndroidContext(), containerView, getUiContext().getOrientation())
        // Empty listener: the panel consumes its own clicks
        containerView?.setOnClickListener {

        }
    }

    /**
     * A null lane-line value compares as false, so the car point stays hidden until a true value
     * is posted.
     */
    private fun refreshGuidePanelState() {
        getUiContext().getViewModel(DisplayStateViewModel::class.java)
            ?.let { carPointState ->
                guidePanel3DView?.updateCarPoint(carPointState.getLaneLineDisplayState().value == true)
            }

    }

    /**
     * Stores the found view as containerView, which the type and configuration handlers show or
     * hide; if the view is missing, it stays null and those calls do nothing.
     */
    override fun createContentView(id: Int, contentView: View?): ViewGroup? {
        val group = contentView?.findViewById<ViewGroup>(R.id.bnav_rg_guide_panel_3d_container)
        containerView = group
        return group
    }

    /**
     * Only visibility, the view model's enabled flag and, in 3D, the hidden widgets and the car
     * point are re-applied; the guide model subscription is left as the last type change set it.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val is3DMode = checkIn3DType()
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                "$moduleTag:", "onConfigurationChanged: is3DGuidePanelMode = $is3DMode" +
                        ", mContainerView = $containerView, guidePanel3DView = $guidePanel3DView"
            )
        }
        if (is3DMode) {
            containerView?.visibility = View.VISIBLE
            setViewModelEnabled(true)
            MapModeController.getInstance().hideTopWidgets()
            MapModeController.getInstance().hideLeftWidgets()
            MapModeController.getInstance().hideRightWidgets()
            MapModeController.getInstance().hideBottomWidgets()
            refreshGuidePanelState()
        } else {
            containerView?.visibility = View.GONE
            setViewModelEnabled(false)
        }
    }

    /**
     * Reuses the panel view if one already exists, so repeated calls return the same instance that
     * the observers update.
     */
    override fun createGuideView(viewId: Int, containerView: View?): View {
        return (guidePanel3DView ?: RGGuidePanel3DView(getUiContext().getAndroidContext()))
            .also { guidePanel3DView = it }
    }
}
