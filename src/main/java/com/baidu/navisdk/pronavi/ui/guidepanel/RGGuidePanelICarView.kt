/*
 * Sets up a guide panel variant whose bottom container is shown and hidden through a
 * BottomContainerHelper. bindViews must run first: it builds the helper from the container bound
 * by the parent class, attaches the animator listeners, and sizes the main guide view to the
 * landscape left-panel width. Car-point visibility drives the container: showing makes it VISIBLE
 * and animates it in, while hiding animates it out and the hide listener sets it GONE at the end.
 * Base-margin updates reach the helper either at once or after a 500 ms delay.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.helper.BottomContainerHelper
import com.baidu.navisdk.pronavi.ui.guidepanel.helper.BottomContainerListener
import com.baidu.navisdk.pronavi.util.PanelDimensions
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteWorker

/**
 * GuidePanel for ICar
 */
class RGGuidePanelICarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RGGuidePanel2DView(context, attrs, defStyleAttr) {
    /**
     * Created in initHelper and null until bindViews runs, so every helper call before that is
     * skipped by the safe calls.
     */
    private var panelHelper: BottomContainerHelper? = null
    /**
     * Local copy of the flag given to setSupportAnimator, read by show and hide to choose between
     * an animated and an immediate transition.
     */
    private var supportAnimator = true
    /**
     * Starts as the landscape panel height plus its top shadow, the same base offset given to the
     * helper, and is replaced on each setGuideVisibility call.
     */
    private var bottomMargin: Int =
        JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_guide_panel_icar_land_height) +
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_guide_panel_icar_l_shadow_top)

    override fun layoutId(): Int {
        return R.layout.nsdk_layout_rg_mapmode_guide_panel_carlife
    }

    override fun setSupportAnimator(supportAnimator: Boolean) {
        super.setSupportAnimator(supportAnimator)
        this.supportAnimator = supportAnimator
    }

    /**
     * Order matters: initHelper needs guideBottomContainer from super.bindViews and throws if it
     * is null, and setupListeners needs the helper, or its listeners are silently dropped.
     */
    override fun bindViews(uiContext: RGUiContext?) {
        super.bindViews(uiContext)
        UiUtils.setBackgroundResource(rootView, R.drawable.nsdk_rg_icar_guide_panel_bg)
        initHelper()
        setupListeners()
        updateLandPanelWidth()
    }

    /**
     * The flag is stored first because updateBottomContainer checks isCarPointShow; hiding is only
     * requested while the container is VISIBLE, so repeated false calls do nothing.
     */
    override fun setCarPointVisible(show: Boolean) {
        setCarPointShow(show)
        if (show) {
            updateBottomContainer()
        } else {
            if (guideBottomContainer?.visibility == View.VISIBLE) {
                hideBottomContainer()
            }
        }
    }

    override fun bindHelper(listener: BottomContainerListener?) {
        panelHelper?.setContainerListener(listener)
    }

    override fun reset() {
        super.reset()
        panelHelper?.reset()
    }

    /**
     * With showFirst, the margin is applied 500 ms later by delayRunnable, which reads
     * bottomMargin when it runs, so a second call inside that window changes the value applied;
     * otherwise the helper gets it at once.
     */
    override fun setGuideVisibility(bottomContainerMarginTop: Int, showFirst: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                TAG, "setBottomContainerMarginTop margin = $bottomContainerMarginTop"
            )
        }
        bottomMargin = bottomContainerMarginTop
        if (showFirst) {
            LiteWorker.postDelayed(delayRunnable, 500L)
        } else {
            panelHelper?.updateBaseMargin(bottomMargin, true)
        }
    }

    val delayRunnable: LiteTask =
        object : LiteTask("BNWorkerCenter-onReallytoUpdateBaseMargin") {
            override fun run() {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e("BNWorkerCenter", "update bottom container base margin")
                }
                panelHelper?.updateBaseMargin(bottomMargin, true)
            }
        }


    /**
     * 监听底部考虑车道线的container的动画与状态
     */
    private fun setupListeners() {
        panelHelper?.setShowAnimatorListener(EmptyAnimatorListener())
        // The container is set GONE only when the hide animation ends, so it stays on screen while
        // animating out.
        panelHelper?.setHideAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(TAG, "onAnimationEnd guideBottomContainer gone ")
                }
                guideBottomContainer?.visibility = View.GONE
            }
        })
    }


    /**
     * A layout is only requested when the width differs, so repeated binds with an unchanged
     * dimension cost no layout pass; the log shows this view's own width, not the panel width, and
     * the cast assumes the parent supplies MarginLayoutParams.
     */
    private fun updateLandPanelWidth() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "changeLandLeftPanelWidth: $width")
        }
        val leftPanelWidth =
            JarUtils.getResources().getDimensionPixelOffset(PanelDimensions.getLandLeftPanelWidthRes())
        if (mainGuideView != null) {
            (mainGuideView?.getLayoutParams() as ViewGroup.MarginLayoutParams)
                .let { params ->
                    if (params.width != leftPanelWidth) {
                        params.width = leftPanelWidth
                        mainGuideView?.requestLayout()
                    }
                }
        }
    }


    override fun hideBottomContainer() {
        panelHelper?.hide(supportAnimator)
    }

    /**
     * Does nothing while the car point is hidden; otherwise the container becomes VISIBLE before
     * the helper shows it, so the show animation can be seen.
     */
    override fun updateBottomContainer() {
        if (isCarPointShow()) {
            guideBottomContainer?.visibility = View.VISIBLE
            panelHelper?.show(supportAnimator)
        }
    }


    private fun initHelper() {
        // The helper gets pixel offsets from dimension resources: a base of landscape height plus
        // shadow top, then the bottom container height and the lane container height.
        panelHelper = BottomContainerHelper(
            this,
            guideBottomContainer!!, JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_rg_guide_panel_icar_land_height)
                    +
                    JarUtils.getResources()
                        .getDimensionPixelOffset(R.dimen.nsdk_rg_guide_panel_icar_l_shadow_top),
            JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_rg_guide_panel_icar_bottom_container_height),
            JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_rg_guide_panel_icar_lane_container_height)
        )
    }


    /**
     * Only defers to the adapter; it is set as the show listener, so nothing extra happens when
     * the container animates in.
     */
    class EmptyAnimatorListener : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
        }
    }
}
