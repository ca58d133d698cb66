/*
 * Shows the current speed in J-mode with a Lottie speed view. Instead of inflating a view,
 * onCreateView finds the existing speed layout inside the container. bindViewModel casts that
 * view, then observes HUD events from JModeSpeedViewModel and sends speed, limit speed and speed
 * state to it. onDestroy releases the view.
 */
package com.baidu.navisdk.pronavi.jmode.ui.speed

import android.view.View
import androidx.lifecycle.Observer
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.HudEventViewModel
import com.baidu.navisdk.pronavi.jmode.vm.JModeSpeedViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.widget.BNLottieSpeedView
import com.baidu.navisdk.util.common.LogModule

class RGJSpeedComponent protected constructor() :
    RGUiComponent<RGUiContext>(null) {

    private var speedView: BNLottieSpeedView? = null

    override fun getComponentName(): String = "RGSpeedComponent"

    override fun isPersistent() = false

    override fun onCreateView(viewType: Int, container: View?): View? {
        // Returns null when the container is null or lacks the layout id, and getView() then has
        // nothing to bind.
        return container?.findViewById(R.id.bnav_rg_speed_layout)
    }

    override fun bindViewModel() {
        super.bindViewModel()
        // This must run after onCreateView has produced the view. The cast requires the found
        // layout to be a BNLottieSpeedView.
        speedView = getView() as BNLottieSpeedView
        // If JModeSpeedViewModel is missing, a null LiveData is passed to observeLiveData.
        observeLiveData(
            context.getViewModel(JModeSpeedViewModel::class.java)?.hudEventData,
            Observer { updateSpeedInfo(it) }
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        speedView?.release()
    }

    /**
     * Declares exactly one hook name, "onCreate", for the base component.
     */
    override fun getHookNames(): Array<String> {
        return arrayOf("onCreate")
    }

    private fun updateSpeedInfo(info: HudEventViewModel.HudEventData) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.log(tag, "updateSpeedInfo: $info")
        }
        // Speed, limit and state are passed together from one HUD event, so the view always shows
        // values from the same update.
        speedView?.updateSpeed(info.speed, info.limitSpeed, info.speedState)
    }
}
