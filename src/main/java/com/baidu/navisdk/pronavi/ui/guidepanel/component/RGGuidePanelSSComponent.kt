/*
 * Drives the small-screen guide panel on the 2D guide panel component, adding a Lottie animation
 * that follows LottieViewModel. The lane observer on SmallScreenRouteGuideVm is attached in
 * observeViewModel, removed in onPause and attached again in onResume. The Lottie helper exists
 * only after onEnter, so handleLottieAnimator does nothing before then. On a configuration change,
 * the orientation goes to the view and the Lottie layout, then the current animator state is
 * replayed.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.component

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.LottieViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.SmallScreenRouteGuideVm
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.RGGuidePanelSSView
import com.baidu.navisdk.pronavi.ui.guidepanel.lottie.LottieHelper
import com.baidu.navisdk.util.common.LogModule

class RGGuidePanelSSComponent(context: RGUiContext) : RGGuidePanel2DComponent(context) {

    private var routeGuideVm: SmallScreenRouteGuideVm? = null
    private var lottieAnimator: LottieHelper? = null
    override fun initGuideView() {
        // The panel starts with zero progress.
        guideView?.updateProgress(0f)
        // 拦截面板上的点击
        mContainerView?.setOnClickListener { }
    }

    /**
     * The view is reused whenever one exists, whatever the viewType. mContext must be an
     * RGUiContext.
     */
    override fun createGuidePanelView(viewType: Int, convertView: View?): View {
        var guideView =
            if (guideView == null) {
                RGGuidePanelSSView(mContext as RGUiContext).apply {
                    setGuideView(this)
                }
            } else {
                getGuideView()
            }
        return guideView as RGGuidePanelSSView
    }

    override fun onEnter() {
        super.onEnter()
        // Bound to the container found by createContentView, so that container must already be
        // set.
        lottieAnimator = LottieHelper(
            mContainerView,
            R.id.bnav_rg_ss_guide_panel_lottie_anim_view,
            true
        )
        //observe动画状态
        context.getViewModel(LottieViewModel::class.java)
            ?.animatorLiveData
            ?.observe(this) {
                handleLottieAnimator(it)
            }
    }

    override fun onPause() {
        super.onPause()
        // The lane observer is removed here and registered again in onResume.
        routeGuideVm?.liveData?.removeObserver(laneLineObserver)
    }

    override fun onResume() {
        super.onResume()
        routeGuideVm?.liveData?.observe(this, laneLineObserver)
    }

    override fun getModuleName(): String {
        return "RGGuidePanelSSComponent"
    }

    override fun observeViewModel() {
        super.observeViewModel()
        val mRouteGuideVm = (mContext as RGUiContext).getViewModel(SmallScreenRouteGuideVm::class.java)
        routeGuideVm = mRouteGuideVm
        // Without a view model, routeGuideVm stays null and the onPause and onResume observer
        // calls do nothing.
        if (mRouteGuideVm != null) {
            mRouteGuideVm.liveData?.observe(this, laneLineObserver)
        }
    }

    override fun onRelease() {
        super.onRelease()
    }

    /**
     * A null convertView, or one without the container id, leaves mContainerView null.
     */
    override fun createContentView(viewType: Int, convertView: View?): ViewGroup? {
        mContainerView =
            convertView?.findViewById(R.id.bnav_rg_small_screen_guide_panel_container)
        return mContainerView as ViewGroup?
    }

    /**
     * 小屏模式这里不关心横竖屏幕的切换，只关心切换后页面显示区域的更新
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        // A null config is treated as portrait for both the view and the animation layout.
        guideView?.setGuideState(newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT)
        lottieAnimator?.updateLayout(
            mContainerView,
            newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT
        )
        // Replays the current state so the animation matches the new layout; a null state resets
        // it.
        handleLottieAnimator(context.getViewModel(LottieViewModel::class.java)?.animatorLiveData?.value)
    }

    private fun handleLottieAnimator(animator: LottieViewModel.AnimatorState?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "handleLottieAnimator: $animator")
        }
        // A null state resets the animation instead of playing one.
        if (animator == null) {
            lottieAnimator?.reset()
        } else {
            lottieAnimator?.playAnimator(animator)
        }
    }
}
