/*
 * Provides a multi-map container for the iCar layout. On construction it installs an
 * RGICarMapView, and it always asks for a second map. updateLayout pins the second-map container
 * to the top-left corner, using sizes, margins and a background taken from secondMapSize. Other
 * components get a BottomContainerListener through API 30001. When mapMode is 2, that listener
 * turns guide-panel height changes into a new container height and top margin. Those changes are
 * skipped while the container is not VISIBLE, which the listener tracks in secondMapVisible.
 */
package com.baidu.navisdk.pronavi.icar.ui.multimap

import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.baidu.navisdk.adapter.impl.LogHelper
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapParams
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.helper.BottomContainerListener
import com.baidu.navisdk.pronavi.ui.multimap.RGMultiMapComponent
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

/**
 * iCar 多地图容器
 * 相比父类视图大小显示逻辑不同；地图视图使用 RGICarMapView。
 */
class RGICarMultiMapComponent(uiContext: RGUiContext) : RGMultiMapComponent(uiContext) {

    /**
     * Built lazily, so every API 30001 request gets back this same listener instance.
     */
    private val heightListener = lazy { SecondMapHeightListener(this) }

    /**
     * Starts true, so height updates apply before the first visibility callback. The listener then
     * keeps it in step with the container's real visibility.
     */
    private var secondMapVisible = true
    /**
     * Holds the last height set by updateLayout; it is only used for the debug log.
     */
    private var mapHeight: Int = 0
    init {
        val context = this.uiContext.applicationContext
        setMapView(RGICarMapView(uiContext, context, R.drawable.nsdk_rg_hd_view_shadow, R.drawable.bnav_icar_map_view_land_bg))
    }

    override fun needsSecondMap(): Boolean {
        return true
    }

    override fun createMapParams(): MultiMapParams {
        // The map view size comes from secondMapSize, while the container size is set separately
        // in updateLayout.
        return MultiMapParams(secondMapSize.mapViewWidth(), secondMapSize.mapViewHeight())
    }

    override fun updateLayout() {
        // If the container is missing or its params are not FrameLayout params, the whole relayout
        // is skipped.
        val params = secondMapContainer?.layoutParams as? FrameLayout.LayoutParams
        if (params != null) {
            params.width = secondMapSize.containerWidth(false)
            params.height = secondMapSize.containerHeight(false)
            mapHeight = params.height
            // Anchors the container at top-start, so only the top and left margins place it. The
            // bottom margin is cleared to match.
            params.gravity = Gravity.START or Gravity.TOP
            params.bottomMargin = 0
            params.topMargin = secondMapSize.containerTopMargin()
            params.leftMargin = secondMapSize.containerLeftMargin()

            secondMapContainer?.let {
                UiUtils.setBackgroundResource(it, secondMapSize.backgroundResId(false))
            }

            // Uses the same 7dp padding on all four sides, inside the container's background.
            val padding = JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_7dp)
            secondMapContainer?.setPadding(padding, padding, padding, padding)

            secondMapContainer?.requestLayout()
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogHelper.appendAndLog(StringBuilder("setLandSecondMapLayout: "), mapHeight, LogModule.PRO_NAV, logTag)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun handleApi(api: ApiRequest): ApiResult {
        return when(api.apiId()) {
            // Returns the shared listener, for the caller to register with the bottom guide
            // container.
            30001 -> ApiResult.obtain().putResult(getGuidePanelListener())
            else -> super.handleApi(api)
        }
    }

    private class SecondMapHeightListener(private val component: RGICarMultiMapComponent): BottomContainerListener {
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            val container = component.secondMapContainer
            // Ignores the visible argument and reads the container's own visibility instead. A
            // null container counts as hidden.
            component.secondMapVisible = container != null && container.visibility == View.VISIBLE
        }

        override fun onCollapseChanged(isCollapse: Boolean) {
            super.onCollapseChanged(isCollapse)
        }

        override fun onExpandChanged(isExpand: Boolean) {
            super.onExpandChanged(isExpand)
        }

        override fun onHeightChanged(guideBottomHeight: Int, moreViewHeight: Int, foldViewHeight: Int, isFold: Boolean) {
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(component.logTag,
                        LogHelper.buildMessage(foldViewHeight, "changeSecondMapViewContainerHeight: ", ", ", ", ", isFold)
                                .append(component.secondMapVisible).append(", ").append(component.mapMode)
                                .toString())
            }

            // Resizes only in mapMode 2; in any other mode the change is just logged.
            if (component.mapMode == 2) {
                component.updateMapHeight(guideBottomHeight, moreViewHeight, foldViewHeight, isFold)
            }
        }
    }

    private fun updateMapHeight(guideBottomHeight: Int, moreViewHeight: Int, foldViewHeight: Int, isFold: Boolean) {
        if (secondMapVisible) {
            (secondMapContainer?.layoutParams as? FrameLayout.LayoutParams)?.apply {
                // The bottom height depends on the fold state. Folded: guideBottomHeight 100 plus
                // foldViewHeight 40 gives 140. Unfolded: moreViewHeight 200 plus 40 gives 240.
                val bottomHeight = if (isFold) {
                    guideBottomHeight + foldViewHeight
                } else {
                    moreViewHeight + foldViewHeight
                }
                // Height and top margin are both derived from the same bottom height, so the
                // container stays above the bottom panel.
                this.height = secondMapSize.heightWithBottom(false, bottomHeight)
                this.topMargin = secondMapSize.topMarginWithBottom(bottomHeight)
                secondMapContainer?.requestLayout()
            }
        }
    }

    private fun getGuidePanelListener() = heightListener.value as BottomContainerListener
}
