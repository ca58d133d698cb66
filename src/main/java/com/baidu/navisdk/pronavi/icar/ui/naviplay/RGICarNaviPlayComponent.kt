/*
 * Shows a vertical popup of voice-play mode buttons, anchored below a button owned by
 * RGICarBottomFixedBtnComponent. The popup follows FixedButtonViewModel's visibility. It opens
 * only in landscape while that value is VISIBLE, and it closes when the value changes, on rotation
 * to portrait, on stop, on a button click, or after a 10-second timeout. Dismissing the popup
 * cancels the timeout and sets the fixed-button visibility to GONE. A click forwards the chosen
 * mode through the sub-view listener and reports events and statistics.
 */
package com.baidu.navisdk.pronavi.icar.ui.naviplay

import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.lifecycle.Observer
import com.baidu.navisdk.adapter.impl.LogHelper
import com.baidu.navisdk.behavrules.util.BehaviorUtils
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.newguide.settings.NewGuideSettings
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.buttoncollect.data.ButtonData
import com.baidu.navisdk.pronavi.ui.buttoncollect.fixed.FixedButtonViewModel
import com.baidu.navisdk.pronavi.ui.buttoncollect.naviplay.NaviPlayViewModel
import com.baidu.navisdk.pronavi.ui.buttoncollect.naviplay.RGNaviPlayView
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.ui.widget.BNSafePopupWindow
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic
import event.EventReporter

class RGICarNaviPlayComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context), RGNaviPlayView.OnNaviPlayClickListener {
    private val observer = lazy { Observer<ArrayList<ButtonData>> { } }
    /**
     * Asked for again on every access through component API 40100. It is null when that component
     * returns no result.
     */
    private val anchorView: View?
        get() {
            val result = NewGuideSettings.callComponentApi(context, "RGICarBottomFixedBtnComponent", 40100)
            return result?.getResult("resultA") as View?
        }

    /**
     * Holds at most one popup. showNaviPlay dismisses the previous one before replacing it.
     */
    private var popupWindow: PopupWindow? = null

    override fun onTimeout() {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(logTag, "hideByTimeOut: ")
        }
        hideNaviPlay()
    }

    override fun onStart() {
        super.onStart()
        // Any value other than VISIBLE hides the popup. VISIBLE shows it only in landscape, so in
        // portrait nothing happens.
        uiContext.getViewModel(FixedButtonViewModel::class.java)?.visibilityLiveData()?.observe(this, Observer<Int?> { visibility ->
            if (visibility == null || visibility != View.VISIBLE) {
                hideNaviPlay()
                return@Observer
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                showNaviPlay()
            }
        })
        context.getViewModel(NaviPlayViewModel::class.java)?.playData()?.observe(this, getCurrentObserver())
    }

    override fun onStop() {
        super.onStop()
        hideNaviPlay()
    }

    override fun getComponentName(): String {
        return "RGICarNaviPlayComponent"
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A missing LiveData value counts as GONE, so rotating to landscape shows the popup
            // only if the fixed button was already visible.
            val visibility = uiContext.getViewModel(FixedButtonViewModel::class.java)?.visibilityLiveData()?.value ?: View.GONE
            if (visibility == View.VISIBLE) {
                showNaviPlay()
            }
        } else {
            hideNaviPlay()
        }
    }

    override fun onBtnClick(btnData: ButtonData, view: View) {
        // The button's tag must hold an integer string, or this throws. That integer is the mode
        // value sent to onAction and to the statistics.
        val tag = view.tag.toString().toInt()
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(logTag, "onClickNaviPlayView: $btnData, $tag")
        }
        uiContext.getSubViewListener()?.apply {
            this.onAction(6, 0, tag, null)
            when (tag) {
                // Tags 0 and 1 report the same event. Tags outside 0 to 3 report no event but
                // still reach onAction and the statistics.
                0, 1 -> EventReporter.report("asr_e_c_voice_mode_play", BehaviorUtils.eventParams())
                2 -> EventReporter.report("asr_e_c_voice_mode_quiet", BehaviorUtils.eventParams())
                3 -> EventReporter.report("asr_e_c_voice_mode_justwarning", BehaviorUtils.eventParams())
                else -> {}
            }
            UserOpStatistic.getInstance().addOpWithParams("3.5.7.2", RouteGuideUtils.getModeName(tag), null, "3")
        }
        // Runs even when no sub-view listener exists, so a click always closes the popup.
        hideNaviPlay()
    }

    private fun hideNaviPlay() {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(logTag, "hideNaviPlay: ")
        }

        // A popup that is not showing is left alone, so calling this again does nothing.
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow?.dismiss()
        }
    }

    private fun showNaviPlay() {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(logTag, "showNaviPlay: ")
        }
        val anchor = anchorView
        // Without an anchor the method returns before building any view, so the old popup stays as
        // it was.
        if (anchor == null) {
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(logTag, "showNaviPlay: anchor view is null")
            }
            return
        }
        val view = RGNaviPlayView(uiContext.applicationContext)
        val playDatas = context.getViewModel(NaviPlayViewModel::class.java)?.playData()?.value
        view.setOrientation(LinearLayout.VERTICAL)
        UiUtils.setBackgroundResource(view, R.drawable.bnav_rg_btn_new_transparency_bg)
        view.setData(playDatas, 2)
        view.setOnClickListener(this)
        val bgPaddingRect = getBackgroundPadding(R.drawable.bnav_rg_btn_new_transparency_bg)
        // The popup height is the measured button column plus the top and bottom padding of its
        // background drawable.
        val height = view.measureHeight(playDatas?.size ?: 0) + bgPaddingRect.top + bgPaddingRect.bottom
        val width = JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_icar_land_btn_size)
        // The old dismiss listener is removed before dismissing, so replacing the popup does not
        // cancel the new timeout or set the fixed button to GONE.
        popupWindow?.setOnDismissListener(null)
        hideNaviPlay()
        popupWindow = BNSafePopupWindow(view, width, height, true)
        popupWindow?.isOutsideTouchable = true
        popupWindow?.setOnDismissListener {
            cancelTimeout()
            uiContext.getViewModel(FixedButtonViewModel::class.java)?.updateVisibility(View.GONE)
        }
        try {
            // The x offset centres the popup under the anchor. For example, an anchor 120 wide and
            // a popup 80 wide give an offset of 20.
            popupWindow?.showAsDropDown(anchor, (anchor.width - width) / 2, 0)
            startTimeout(10 * 1000)
        } catch (e: Throwable) {
            // If showing fails, the popup is dismissed and the timeout is cleared. The statistic
            // below is still recorded.
            hideNaviPlay()
            cancelTimeout()
            if (LogModule.PRO_NAV.isErrorEnabled()) {
                LogModule.PRO_NAV.error(logTag, "showNaviPlay: mPopupWindow show failed, e:$e")
            }
        }
        UserOpStatistic.getInstance().addOp("3.5.7.1")
    }

    private fun getBackgroundPadding(id: Int): Rect {
        // If the drawable is missing or loading it throws, an empty Rect is returned, so no
        // padding is added.
        val rect = Rect()
        try {
            val drawable: Drawable? = JarUtils.getResources().getDrawable(id)
            drawable?.getPadding(rect)
        } catch (e: Exception) {
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogHelper.logWithException("portBgPaddingRect exception: ", e, LogModule.PRO_NAV, "RGNormalHDSize")
            }
        }
        return rect
    }

    private fun getCurrentObserver(): Observer<ArrayList<ButtonData>> = observer.value
}
