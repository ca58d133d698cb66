/*
 * Panel component that creates an RGTestUiAdapter the first time it gets a parent view, builds the
 * adapter's view into that parent, and binds the adapter to the context's uiAdapterWrapper. It
 * binds again after each configuration change.
 */
package com.baidu.navisdk.pronavi.test.uiadapter

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext

class RGUiAdapterTestComponent protected constructor() : RGUiComponent<RGUiContext>(null) {

    private var adapter: RGTestUiAdapter? = null

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Before the first onCreateView with a non-null view the adapter is null, so this does
        // nothing.
        adapter?.bindWrapper(mContext.uiAdapterWrapper)
    }

    override fun onCreateView(panelId: Int, view: View?): View? {
        super.onCreateView(panelId, view)
        // Only one adapter is ever created. With a null view, no adapter is made and null is
        // returned.
        if (adapter == null && view != null) {
            adapter = RGTestUiAdapter(mContext.activity)
        }
        // The parent is cast to ViewGroup, so any other kind of view throws ClassCastException.
        val v =
            view?.let { adapter?.createView(mContext.activity, it as ViewGroup, mContext.uiAdapterWrapper) }
        adapter?.bindWrapper(mContext.uiAdapterWrapper)
        return v
    }

    override fun getPanelContainerId(panelId: Int): Int {
        return R.id.bnav_rg_small_screen_guide_panel_container
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getComponentName(): String {
        return "RGUiAdapterTestComponent"
    }
}
