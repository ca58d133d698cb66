/*
 * Shows the J-mode top guide panel by delegating to a GuidePanelPresenter. On the first
 * onCreateView, the presenter is built from this group, the UI context and its scene, and it
 * receives the guide-panel and nav view models. The same presenter then creates the panel view for
 * each view type and is destroyed in onDestroy.
 */
package com.baidu.navisdk.pronavi.jmode.ui.guidepanel

import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.jmode.vm.JModeGuidePanelViewModel
import com.baidu.navisdk.pronavi.jmode.vm.JModeNavViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup

class RGJGuidePanelComponent protected constructor() : RGUiModuleGroup<RGUiContext>(null) {

    /**
     * Created lazily on the first onCreateView and then reused. onDestroy destroys it but does not
     * set it back to null.
     */
    private var panelPresenter: GuidePanelPresenter? = null

    override fun getComponentName() = "RGGuidePanelComponent"

    override fun isPersistent(): Boolean = false

    override fun getContainerId() = R.id.bn_rg_top_guide_parent_layout

    override fun onCreateView(viewType: Int, container: View?): View? {
        if (panelPresenter == null) {
            val uiContext = context
            val scene = uiContext.scene
            // Both view models are set before the first createPanelView call, so the presenter has
            // them when it builds the view.
            panelPresenter = GuidePanelPresenter(this, uiContext, scene).apply {
                setGuidePanelViewModel(uiContext.getViewModel(JModeGuidePanelViewModel::class.java))
                setNavViewModel(uiContext.getViewModel(JModeNavViewModel::class.java))
            }
        }
        return panelPresenter?.createPanelView(container as ViewGroup, viewType)!!
    }

    /**
     * Adds no bindings of its own. Binding is left to the parent group and to the view models
     * handed to the presenter.
     */
    override fun bindViewModel() {
        super.bindViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Runs after the parent's teardown so the presenter can release what it holds.
        panelPresenter?.destroy()
    }


}
