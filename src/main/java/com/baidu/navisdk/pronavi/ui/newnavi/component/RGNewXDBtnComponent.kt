/*
 * Manages the left area of the navigation bottom bar, which holds a voice button that the user
 * taps to wake up voice input. On initialization it finds its views and then subscribes to three
 * view models. Bottom bar visibility sets the area's visibility. Xd state rebuilds the voice
 * button, but this observer is registered only when the Xd feature is on at that moment. Panel
 * state shows or hides the YeYouYou style button. A tap on the area checks the record-audio
 * permission: it either asks for it and refreshes the button once granted, or starts the wake-up.
 */
package com.baidu.navisdk.pronavi.ui.newnavi.component

import android.Manifest
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.navisdk.NavFeatureFlags
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.asr.AsrEngine
import com.baidu.navisdk.asr.AsrSupport
import com.baidu.navisdk.config.ConfigManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppFramework
import com.baidu.navisdk.framework.interfaces.pronavi.hd.ComponentLifecycle
import com.baidu.navisdk.module.routeresultbase.framework.utils.RouteResultUtils
import com.baidu.navisdk.pronavi.data.model.XdViewModel
import com.baidu.navisdk.pronavi.data.model.XdViewModel.XdState
import com.baidu.navisdk.pronavi.data.vm.BottomBarViewModel
import com.baidu.navisdk.pronavi.jmode.asr.AsrMode
import com.baidu.navisdk.pronavi.jmode.asr.AsrStyle
import com.baidu.navisdk.pronavi.jmode.asr.i.AsrVoiceBtn
import com.baidu.navisdk.pronavi.jmode.asr.view.RGJVoiceNormalBtn
import com.baidu.navisdk.pronavi.jmode.asr.view.RGJVoiceYeYouYouBtn
import com.baidu.navisdk.pronavi.jmode.asr.view.RGVoiceDigitalHumanBtn
import com.baidu.navisdk.pronavi.jmode.panel.PanelViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.util.NaviUtils
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.RouteAsrManager
import com.baidu.navisdk.ui.widget.BNVoiceBtn
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.PermissionManager
import com.baidu.navisdk.util.common.PermissionUtils

class RGNewXDBtnComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context),
    ComponentLifecycle {
    /**
     * The container found in initViews; it later hosts the voice button at child index 0 and
     * receives the clicks.
     */
    private lateinit var rootView: ViewGroup
    private lateinit var moreBtn: TextView
    /**
     * Stays null until the first Xd state arrives, so each method that uses it does nothing before
     * then.
     */
    private var voiceBtn: AsrVoiceBtn? = null
    /**
     * Cached so that a change to portrait can restore the last visibility the view model emitted.
     */
    private var viewModel: BottomBarViewModel? = null

    override val componentName: String
        get() = "RGNewXDBtnComponent"

    override val layoutId: Int
        get() = R.id.bn_rg_bottombar_new_ly

    override val subscribedEvents: Array<out String>?
        get() {
            return arrayOf(
                "bottom_eta_init"
            )
        }

    /**
     * initViews must run first, because the observers write to rootView, which is lateinit and is
     * assigned there.
     */
    override fun onInitialize() {
        super.onInitialize()
        initViews()
        observeViewModels()
    }

    override fun onShown(firstEnter: Boolean) {
        // The button is readied only on the first entry, and only if Xd data has already created
        // it.
        if (firstEnter && voiceBtn != null) {
            voiceBtn!!.setReady()
        }
    }

    override fun onAsrVisibilityChanged(show: Boolean) {
        super.onAsrVisibilityChanged(show)
        if (voiceBtn != null) {
            voiceBtn!!.setWakeUp(show)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Landscape always shows the area, whatever the view model says. Portrait reapplies the
        // view model's latest value, and if there is none the current visibility stays. A null
        // configuration changes nothing.
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootView.visibility = View.VISIBLE
        } else if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val visibility =
                viewModel?.visibility?.value
            visibility?.let {
                rootView.visibility = it
            }
        }
    }

    private fun initViews() {
        rootView = containerView.findViewById<View>(R.id.bn_rg_bottombar_new_left_ly) as ViewGroup
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.logObj(
                tag,
                "initLeftMoreBtn xdBtn width = " + rootView.width + " "
            )
        }
        moreBtn = rootView.findViewById<View>(R.id.bnav_rg_bottombar_new_left_btn) as TextView
        // A null uiContext counts as not full screen.
        val isFullScreen = uiContext?.isFullScreen == true
        // The more button shows only in the new style outside full screen. For example, new style
        // in full screen gives GONE, and old style in any mode also gives GONE.
        if (NaviUtils.isNewStyle() && !isFullScreen) {
            moreBtn.visibility = View.VISIBLE
        } else {
            moreBtn.visibility = View.GONE
        }

        // 全屏且为新样式时，将左侧区域宽度压缩为 1
        if (isFullScreen && NaviUtils.isNewStyle()) {
            val layoutParams = rootView.layoutParams
            if (layoutParams != null) {
                layoutParams.width = 1
            }
            // Requests a new layout so the changed width takes effect. It is called even when the
            // layout params are null and the width was left alone.
            rootView.requestLayout()
        }
    }

    private fun observeViewModels() {
        viewModel = (context() as RGUiContext).findViewModel(
            BottomBarViewModel::class.java
        )
        if (viewModel != null) {
            val visibility =
                viewModel?.visibility
            if (visibility != null) {
                // Each emission is bound to this component's lifecycle and is passed to
                // applyVisibility.
                visibility.observe(this) { integer ->
                    applyVisibility(
                        this,
                        integer
                    )
                }
            }
        }

        // The flag is read only here, so if it turns on later (for example, once navigation
        // starts), no Xd observer exists until the component initializes again.
        if (xdFeatureEnable) {
            val viewModel =
                (uiContext as RGUiContext).getViewModel(XdViewModel::class.java)
            if (viewModel != null) {
                val xdData = viewModel.xdData
                if (xdData != null) {
                    xdData.observe(this) { data ->
                        applyXdData(
                            this,
                            data
                        )
                    }
                }
            }
        }

        val asrMode = (uiContext as RGUiContext).findViewModel(
            PanelViewModel::class.java
        )
        if (asrMode != null) {
            val panelState = asrMode.panelState
            if (panelState != null) {
                // Each panel state goes to applyAsrMode, which only affects a YeYouYou button.
                panelState.observe(this) { mode ->
                    applyAsrMode(
                        this,
                        mode
                    )
                }
            }
        }
    }

    override fun getApiRequest(request: ApiRequest): ApiResult? {
        // 9001 and 9002 show or hide the area; INVISIBLE keeps its space in the layout. 9003
        // returns this component itself. 9004 refreshes the button. These handled cases, except
        // 9003, return null, and any other code goes to the superclass.
        when (request.what) {
            9001 -> {
                rootView.visibility = View.VISIBLE
            }
            9002 -> {
                rootView.visibility = View.INVISIBLE
            }
            9003 -> return ApiResult.create().setResult(this)
            9004 -> {
                refreshBtnStatus()
            }
            else -> return super.getApiRequest(request)
        }

        return null
    }

    private fun refreshBtnStatus() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.logObj(tag, "onBtnStatusChange: ")
        }
        if (voiceBtn != null) {
            // The switch state is computed fresh on every refresh from the live engine and manager
            // state.
            val switchOn = voiceBtnCallback.isSwitchOn
            var currentXdState: XdState? = null
            val viewModel =
                (uiContext as RGUiContext).getViewModel(XdViewModel::class.java)
            if (viewModel != null) {
                val xdData = viewModel.xdData
                if (xdData != null) {
                    // If the view model or its LiveData is missing, or no value has been emitted
                    // yet, a null state is passed on.
                    currentXdState = xdData.value
                }
            }
            voiceBtn!!.onStatusChange(switchOn, currentXdState)
        }
    }

    /**
     * 唤醒小度
     */
    private fun wakeUpByClick() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.logObj(tag, "wakeUpByClick: ")
        }
        // Wake-up starts only when the route result status is 0; otherwise the tap is silently
        // ignored.
        if (RouteResultUtils.getStatus() != 0) {
            return
        }
        AsrEngine.getInstance().startWakeUp()
    }


    private val voiceBtnCallback: BNVoiceBtn.XDVoiceBtnCallback =
        object : BNVoiceBtn.XDVoiceBtnCallback {
            override fun isSwitchOn(): Boolean {
                // All five conditions must hold. In particular, the switch reads as off while the
                // engine is recording, even when voice input is otherwise ready.
                return (AsrEngine.getInstance().isReady
                        && AsrSupport.isSupported()
                        && RouteAsrManager.getInstance().isAsrEnabled(1)
                        && RouteAsrManager.getInstance().isAsrEnabled(9)
                        && !AsrEngine.getInstance().isRecording)
            }

            override fun isAllowedBtnShow(): Boolean {
                // The button is always allowed to show, whatever the engine state.
                return true
            }
        }

    private fun addXDView(xdData: XdState) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.logObj(
                tag,
                "addXDView: $xdData"
            )
        }
        // On the first call there is no previous button, so null is passed and only later rebuilds
        // remove an old view.
        rootView.removeView(if (voiceBtn == null) null else voiceBtn!!.view)
        // The style picks the button class: YE_YOU_YOU and DIGITAL_HUMAN each get their own class,
        // and any other style falls back to the normal button.
        voiceBtn = when (xdData.asrStyle) {
            AsrStyle.YE_YOU_YOU -> RGJVoiceYeYouYouBtn(context().activity)
            AsrStyle.DIGITAL_HUMAN -> RGVoiceDigitalHumanBtn(context().activity)
            else -> RGJVoiceNormalBtn(context().activity)
        }
        // The new button gets the current switch state and the new Xd state before it is attached,
        // so it is never shown with a default state.
        voiceBtn!!.onStatusChange(voiceBtnCallback.isSwitchOn, xdData)
        rootView.addView(voiceBtn!!.view, 0)
        // The listener sits on the whole area rather than on the button, and each rebuild replaces
        // it.
        rootView.setOnClickListener {
            checkPermissionAndWakeUp()
        }
    }

    private fun checkPermissionAndWakeUp() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.logObj(
                tag,
                "wakeUpXD: ${Build.VERSION.SDK_INT}"
            )
        }
        // The permission is checked against the application context each time the area is tapped.
        if (!PermissionUtils.hasPermission(
                AppFramework.getInstance().context,
                Manifest.permission.RECORD_AUDIO
            )
        ) {
            PermissionManager.getInstance().requestPermission(2) { requestCode, granted, list ->
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.logObj(
                        tag,
                        "wakeUpXD: $requestCode, $granted, $list"
                    )
                }
                // A grant only refreshes the button state. It does not start the wake-up, so the
                // user must tap again.
                if (requestCode == 2 && granted) {
                    refreshBtnStatus()
                }
            }
        } else {
            wakeUpByClick()
        }
    }


    companion object {
        private val xdFeatureEnable: Boolean
            /**
             * Recomputed on every read. It is off in offline mode, while not navigating, and in
             * restricted or limited mode.
             */
            private get() = if (ConfigManager.getInstance().isOfflineMode
                || !RouteGuideManager.getInstance().isNavigating || NavFeatureFlags.isRestrictedMode() || NavFeatureFlags.isLimitedMode()
            ) {
                false
            } else {
                true
            }

        private fun applyVisibility(component: RGNewXDBtnComponent, integer: Int?) {
            // The emitted Int is used directly as a View visibility constant for the whole area.
            component.rootView.visibility = integer!!
        }

        private fun applyXdData(component: RGNewXDBtnComponent, xdData: XdState) {
            component.addXDView(xdData)
        }

        private fun applyAsrMode(component: RGNewXDBtnComponent, mode: AsrMode?) {
            // ONLY_ACTION hides a YeYouYou button, and any other mode, including null, shows it.
            // Other button styles and a null button are left untouched.
            if (mode == AsrMode.ONLY_ACTION) {
                if (component.voiceBtn is RGJVoiceYeYouYouBtn) {
                    (component.voiceBtn as RGJVoiceYeYouYouBtn).visibility = View.GONE
                }
            } else {
                if (component.voiceBtn is RGJVoiceYeYouYouBtn) {
                    (component.voiceBtn as RGJVoiceYeYouYouBtn).visibility = View.VISIBLE
                }
            }
        }
    }
}
