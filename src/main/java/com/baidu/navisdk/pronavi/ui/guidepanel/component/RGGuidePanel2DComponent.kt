/*
 * Hosts the 2D guide panel in the container bnav_rg_2d_panel and creates a GuideSubview there when
 * the module is entered. Lane-line display state toggles the guide view's car point unless the
 * last guide model received through guideModelObserver had type 2, in which case lane-line changes
 * are ignored. guideModelObserver is exposed but not registered here, so carMode only changes once
 * other code attaches it to a guide model LiveData.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.component

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.newguide.subviews.guides.GuideSubview
import com.baidu.navisdk.pronavi.data.vm.DisplayStateViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.ClassicGuideModel
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.guidepanel.GuidePanelView
import com.baidu.navisdk.util.common.LogModule

/**
 * guide panel
 */
open class RGGuidePanel2DComponent(context: RGUiContext) : RGUiModuleGroup<RGUiContext>(context) {

    var guideView: GuidePanelView? = null
    var bottomPanel: GuideSubview? = null
    var carMode = false

    override fun getModuleName(): String {
        return "GuidePanelCarLife"
    }

    override fun createContentView(id: Int, contentView: View?): ViewGroup? {
        // apply stores the found view as containerView before also adds the listener; if the view
        // is missing, containerView is left null.
        return (contentView?.findViewById<ViewGroup>(R.id.bnav_rg_2d_panel)).apply {
            this@RGGuidePanel2DComponent.containerView = this
        }.also {
            // Empty listener: the panel consumes its own clicks
            it?.setOnClickListener {

            }
        }
    }

    override fun onEnter() {
        super.onEnter()
        initGuideView()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Replaces any previous GuideSubview each time it runs; if guideView is still null, the offset
     * reset is skipped.
     */
    open fun initGuideView() {
        guideView?.updateOffset(0f)

        bottomPanel = GuideSubview(
            getUiContext().getAndroidContext(),
            containerView,
            getUiContext().getOrientation()
        )
        // Empty listener: the panel consumes its own clicks
        containerView?.setOnClickListener {

        }
    }

    /**
     * The observer is tied to this module's lifecycle, so updates arrive only while the module is
     * active.
     */
    override fun observeViewModel() {
        getUiContext()
            .getViewModel(DisplayStateViewModel::class.java)
            ?.getLaneLineDisplayState()?.observe(this, Observer<Boolean> { onLaneLineStateChanged(it) })
    }

    private fun onGuideModelChanged(model: ClassicGuideModel) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("$moduleTag:", "getGuideViewLiveData: model = $model")
        }
        // Type 2 turns on carMode, which makes onLaneLineStateChanged ignore lane-line updates.
        carMode = model.getType() == 2
        guideView?.updateGuideModel(model)
    }

    private fun onLaneLineStateChanged(state: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("$moduleTag:", "mLaneLineDisplayState: state = $state")
        }

        if (!carMode) {
            guideView?.setCarPointVisible(state)
        }
    }

    val guideModelObserver: Observer<ClassicGuideModel> = Observer { onGuideModelChanged(it) }
}
