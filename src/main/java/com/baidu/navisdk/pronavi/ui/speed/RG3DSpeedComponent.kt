/*
 * Feeds the 3D speed view from navigation data. The AceDataModel observers only store an
 * over-speed flag, the speed limit and the green-light speed in fields. Nothing is drawn until a
 * car-speed event arrives from HudEventViewModel; that event and the stored values are then passed
 * to RG3DSpeedView.updateSpeed. The view is created once and reused, and a configuration change
 * stops its animators and replays the latest car speed.
 */
package com.baidu.navisdk.pronavi.ui.speed

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.AceDataModel
import com.baidu.navisdk.pronavi.data.vm.HudEventViewModel
import com.baidu.navisdk.pronavi.data.vm.HudEventViewModel.HudEventData
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

class RG3DSpeedComponent(context: RGUiContext) : RGUiModuleGroup<RGUiContext>(context) {

    /**
     * Null until createView runs, so updateCarSpeed drops any car-speed event that arrives before
     * then.
     */
    private var speedView: RG3DSpeedView? = null

    /**
     * Set from the status data and passed to the view as its greenLight argument.
     */
    private var overSpeed: Boolean = false
    /**
     * Both are copied from the speed data. They stay 0 until the first non-null value, and a null
     * value leaves them unchanged.
     */
    private var speedLimit = 0 // 限速
    private var greenLightSpeed = 0 // 绿灯

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Hiding the component turns supportAnimator off, which makes the view stop its
        // green-light and over-speed animations.
        speedView?.supportAnimator = visible
    }

    override fun onShow() {
        super.onShow()
        reset()
    }

    fun reset() {

    }

    override fun getViewName(): String {
        return "SpeedView3D"
    }

    override fun observeData() {
        super.observeData()
        uiContext.getModel(AceDataModel::class.java)?.let {
            it.statusData?.observe(this) { status ->
                if (LogModule.ACE.isOpen()) {
                    LogModule.ACE.log(logTag, "status livedata apply $status")
                }
                // A null status clears the flag instead of keeping the previous value.
                if (status == null) {
                    overSpeed = false
                    return@observe
                }
                // Only an inactive status that reports over-speed sets the flag. For example,
                // isActive=false with isOverSpeed=true gives true, and any active status gives
                // false.
                if (!status.isActive && status.isOverSpeed) {
                    overSpeed = true
                } else {
                    overSpeed = false
                }
            }
        }
        uiContext.getModel(AceDataModel::class.java)?.let {
            it.speedData?.observe(this) { speed ->
                if (LogModule.ACE.isOpen()) {
                    LogModule.ACE.log(
                        logTag,
                        "speed livedata apply ${speed?.speedLimit} + ${speed?.greenLightSpeed}"
                    )
                }
                if (speed == null) {
                    return@observe
                }
                speedLimit = speed.speedLimit
                greenLightSpeed = speed.greenLightSpeed
                val isActive = uiContext.getModel(AceDataModel::class.java)?.statusData?.value?.isActive ?: false
            }
        }

        val hudViewModel = uiContext.getViewModel(HudEventViewModel::class.java)
        // Only this observer redraws the view, so changes from the two observers above show up at
        // the next car-speed event.
        hudViewModel?.carSpeedData?.observe(this) { dispatchCarSpeed(it) }
    }

    override fun createView(containerId: Int, container: View?): View {
        if (speedView == null) {
            speedView = RG3DSpeedView(uiContext.appContext)
        }
        return speedView!!
    }

    override fun getContainerView(markContainerId: Int, markContainer: View?): ViewGroup {
        val containerId: Int = R.id.bn_rg_main_guide_stopwatch_container
        // Finds the container by a fixed id inside the mark container and stores it in the
        // inherited mContainerView.
        mContainerView = markContainer?.findViewById<ViewGroup>(containerId)
        return mContainerView
    }

    private fun dispatchCarSpeed(data: HudEventData) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.log(logTag, "onChangeSpeed: $data")
        }
        updateCarSpeed(data)
    }

    private fun updateCarSpeed(data: HudEventData?) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.log(logTag, "updateCurCarSpeed: $data")
        }
        if (data == null) {
            return
        }
        val view = speedView ?: return
        // The text size is read from resources on every update rather than stored.
        val speedTextSize = JarUtils.getResources()
            .getDimensionPixelSize(R.dimen.nsdk_rg_3d_speed_text_size)
        view.updateSpeed(data.speed, data.isWarning, data.isOverSpeed, overSpeed,
            speedTextSize, data.unit, speedLimit, greenLightSpeed, data.flag)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Animators are stopped first. The last car-speed value, if there is one, is then
        // dispatched again so the view redraws with the current stored state.
        speedView?.resetAnimators()
        val hudViewModel: HudEventViewModel? = uiContext.getViewModel(HudEventViewModel::class.java)
        hudViewModel?.carSpeedData?.value?.let { dispatchCarSpeed(it) }
    }
}
