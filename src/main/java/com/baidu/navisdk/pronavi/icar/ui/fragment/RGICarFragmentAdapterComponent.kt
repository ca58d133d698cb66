/*
 * Turns the fragment container into a tappable back area in icar mode: initView finds the
 * container and a mask layer beside it, and prepareData adds a layout listener that shows the mask
 * while the container holds a child and hides it otherwise. Clicking the shown mask triggers the
 * activity's back press. The container is placed by orientation, first in prepareData and again on
 * every configuration change; landscape sits right of the guide panel and below the top offset.
 * The companion object puts the same landscape numbers into a Bundle, so a fragment can size
 * itself to match.
 */
package com.baidu.navisdk.pronavi.icar.ui.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppFramework
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.util.NaviUtils
import com.baidu.navisdk.pronavi.util.PanelDimensions
import com.baidu.navisdk.ui.routeguide.mapmode.subview.SubviewManager
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

/**
 * icar 类型下的 Fragment 容器组件，添加遮罩层空白区域的点击返回事件
 */
class RGICarFragmentAdapterComponent(context: RGUiContext) :
    RGUiComponent<RGUiContext>(context) {

    /**
     * Back is pressed only while the container has a child, so a click that lands after the last
     * fragment is removed does nothing.
     */
    private val clickListener by lazy {
        View.OnClickListener {
            if ((container?.childCount ?: 0) > 0) {
                AppFramework.getInstance().getActivity()?.onBackPressed()
            }
        }
    }

    private var maskLayer: View? = null

    override fun initView(res: Int, container: View?): ViewGroup? {
        // The mask may be absent from the layout; every later use of it is null-safe.
        maskLayer = container?.findViewById(R.id.bnav_fragment_container_mask_layer)
        return container?.findViewById(R.id.bnav_fragment_container)
    }

    override fun prepareData() {
        super.prepareData()
        // The listener runs on every layout pass, and adding or removing a fragment causes one, so
        // the mask follows the child count without separate hooks.
        container?.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val logModule = LogModule.PRO_NAV
            if (logModule.isOpen()) {
                logModule.e(logTag, "addOnLayoutChangeListener childCount: ${container?.childCount}")
            }
            if ((container?.childCount ?: 0) > 0) {
                showMask()
            } else {
                hideMask()
            }
        }
        // Applies the position once at start, before any configuration change arrives.
        updateFragmentLayout(naviOrientation)
    }

    override fun onConfigChanged(newConfig: Configuration) {
        super.onConfigChanged(newConfig)
        updateFragmentLayout(naviOrientation)
    }

    /**
     * 隐藏遮罩层，并移除点击事件，恢复透传
     */
    private fun hideMask() {
        maskLayer?.apply {
            setBackgroundResource(0)
            setOnClickListener(null)
            // setOnClickListener marks the view clickable and clearing the listener does not undo
            // that, so clickable is reset here to let touches pass through again.
            isClickable = false
        }
    }

    /**
     * 展示遮罩层，添加空白区域点击，返回事件
     */
    private fun showMask() {
        maskLayer?.apply {
            setBackgroundResource(R.color.bnav_mask_layer_bg)
            setOnClickListener(clickListener)
        }
    }

    /**
     * 横竖屏需要对布局位置及左侧边距进行设置
     */
    private fun updateFragmentLayout(orientation: Int) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isOpen()) {
            logModule.e(logTag, "changeFragmentLayout: $orientation")
        }
        container?.apply {
            // The cast throws if the parent layout gives the container plain LayoutParams.
            val params = layoutParams as ViewGroup.MarginLayoutParams
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.leftMargin = landMarginLeft
                // Height is not touched in landscape, so it keeps the value from the last portrait
                // pass (MATCH_PARENT).
                params.width = JarUtils.getResources().getDimensionPixelOffset(PanelDimensions.getLandWidthDimen())
                params.topMargin = landMarginTop
            } else {
                params.topMargin = 0
                params.leftMargin = 0
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Changing the params fields in place does not trigger a layout, so one is requested
            // here.
            requestLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the click listener and background so the mask no longer holds a click listener
        // after destroy.
        hideMask()
    }

    override fun getTag(): String {
        return "RGICarFragmentAdapterComponent"
    }

    companion object {
        /**
         * A passed bundle is changed in place and returned; the size keys are written only in icar
         * mode, with is_icar always set.
         */
        fun buildBundle(bundle: Bundle? = null): Bundle {
            return (bundle ?: Bundle()).apply {
                putBoolean("is_icar", NaviUtils.isICar())
                if (NaviUtils.isICar()) {
                    putInt(
                        "icar_fragment_land_width",
                        JarUtils.getResources().getDimensionPixelOffset(PanelDimensions.getLandWidthDimen())
                    )
                    putInt("icar_fragment_land_margin_left", landMarginLeft)
                    putInt("icar_fragment_land_margin_top", landMarginTop)
                    putInt("icar_fragment_land_height", landHeight)
                }
            }
        }

        /**
         * Each read builds a new Bundle.
         */
        val bundle: Bundle
            get() = buildBundle()

        /**
         * Example: a screen height of 1080 with a top offset of 80 gives 1000.
         */
        val landHeight: Int
            get() = NaviUtils.getScreenHeight() - landMarginTop

        val landMarginLeft: Int
            get() {
                // Read again on each access, so it follows the current panel width rather than a
                // cached one.
                return JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_icar_left_panel_margin_left) +
                        JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_guide_panel_icar_l_shadow_left) +
                        SubviewManager.getInstance().getPanelWidth()
            }

        val landMarginTop: Int
            get() = NaviUtils.getTopOffset()
    }

}
