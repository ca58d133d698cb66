/*
 * Builds the small-screen navigation frame for a flip device. It registers the bucket, guide-panel
 * and optional debug-gate components, supplies a fixed map config, and sets up the flip scene from
 * cloud config and a screen-ratio scale pair. Lifecycle callbacks keep map orientation and view
 * angle in step with rotation and frame display, and load a picture-in-picture car icon from
 * assets once the frame is ready. Every FSM state request is intercepted, because
 * isSupportedFsmState reports no state as supported.
 */
package com.baidu.navisdk.pronavi.smallscreen.flipdevice

import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import com.baidu.navisdk.asr.AsrEngine
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.framework.AppFramework
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.base.FsmBuilders
import com.baidu.navisdk.pronavi.base.ViewContextBase
import com.baidu.navisdk.pronavi.smallscreen.bucket.RGSSLeftBucketComponent
import com.baidu.navisdk.pronavi.smallscreen.bucket.RGSSRightBucketComponent
import com.baidu.navisdk.pronavi.smallscreen.debug.RGSSTestDebugGateComponent
import com.baidu.navisdk.pronavi.smallscreen.state.SmallScreenFsmState
import com.baidu.navisdk.pronavi.smallscreen.state.SmallScreenStateController
import com.baidu.navisdk.pronavi.smallscreen.state.SmallScreenStateTracker
import com.baidu.navisdk.pronavi.smallscreen.uiframe.RGSmallScreenBaseUiFrame
import com.baidu.navisdk.pronavi.smallscreen.uiframe.SmallScreenUiContext
import com.baidu.navisdk.pronavi.ui.base.BaseUiFrame
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.component.RGGuidePanelSSComponent
import com.baidu.navisdk.ui.adapter.UiAdapterStub
import com.baidu.navisdk.ui.adapter.UiAdapterUtils
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.util.common.LogModule

import java.io.IOException

/**
 * 折叠屏设备小屏的导航界面帧
 */
class RGSmallScreenCarUiFrame(context: SmallScreenUiContext, view: View?, args: Bundle?)
    : RGSmallScreenBaseUiFrame<SmallScreenUiContext>(context, view) {

    /**
     * Read by isFlipEnabled. It is cleared in init only for one particular device_type argument.
     */
    private var mEnableFlip = true

    init {
        if (args != null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(logTag, "RGSmallScreenCarUiFrame init: $args");
            }
            // A missing device_type falls back to an empty string, which leaves flipping enabled.
            val deviceType = args.getString("device_type", "");
            if ("samsung" == deviceType) {
                mEnableFlip = false;
            }
        }
    }

    override fun onPreInit() {
        super.onPreInit()
        addComponent(RGSSLeftBucketComponent(mContext!!))
        addComponent(RGSSRightBucketComponent(mContext))
        addComponent(RGGuidePanelSSComponent(mContext))
        // The debug gate is added only when the frame context does not hide it. Even then, it
        // shows nothing unless PRO_NAV logging is on.
        if (!getFrameContext().isDebugGateHidden()) {
            addComponent(RGSSTestDebugGateComponent(mContext))
        }
    }

    override fun initICarOnly() {
        super.initICarOnly()
    }

    override fun initPhoneOnly() {
        super.initPhoneOnly()
    }

    /**
     * The controller is added as a component before both FSM states are bound to it. The frame
     * then switches to the state found under the name SimpleGuide.
     */
    fun initFsmStates() {
        val controller = SmallScreenStateController(this)
        addComponent(controller)
        addFsmState(SmallScreenFsmState(this), controller)
        addFsmState(SmallScreenStateTracker(this), controller)
        switchFsmState(findState("SimpleGuide"));
    }

    override fun onConfigurationChanged(newConfig: Configuration, newView: View) {
        super.onConfigurationChanged(newConfig, newView)
        mContext.getMapDisplay()?.also {
            // Any orientation other than landscape, including undefined, is treated as portrait.
            val isPortrait = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE
            it.setPortrait(isPortrait)
        }
        mContext.getViewAngleController()?.also {
            // Recomputes and then refreshes the view angle for this frame, the same as
            // onFrameShown, so the map angle follows the rotation.
            it.updateViewAngle(frameId, 1, mContext as RGUiContext?, null)
            it.refreshViewAngle(frameId, mContext as RGUiContext?)
        }
    }

    override fun onAttachFrame(previous: BaseUiFrame<*>?) {
        super.onAttachFrame(previous)
        // Resets the picture-in-picture car icon on attach. onFrameReady later sets the icon from
        // assets.
        RouteGuideManager.getInstance().getNaviCenter()?.getPipController()?.resetCarIcon()
    }

    fun isSupportedFsmState(stateName: String?): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(logTag, "isSupportCurFsmState: $stateName")
        }
        // Returns false for every name, so interceptFsmState returns true for every state.
        return false;
    }

    override fun onFrameShown(previous: BaseUiFrame<*>?) {
        super.onFrameShown(previous)
        mContext.getViewAngleController()?.also {
            it.updateViewAngle(frameId, 1, mContext as RGUiContext?, null)
            it.refreshViewAngle(frameId, mContext as RGUiContext?)
        }
    }

    override fun onFrameReady(previous: BaseUiFrame<*>?) {
        super.onFrameReady(previous)
        loadCarIcon()
        AsrEngine.getInstance().setEnabled(true)
    }

    override fun isFlipEnabled(): Boolean {
        return mEnableFlip
    }

    /**
     * Does nothing when there is no navi center or picture-in-picture controller. If the asset
     * cannot be opened or decoded, no icon is set.
     */
    private fun loadCarIcon() {
        val carIcon = RouteGuideManager.getInstance().getNaviCenter()?.getPipController()
        if (carIcon != null) {
            val assetManager = AppFramework.getInstance().getContext().assets
            var zoomNinePath: Drawable? = null
            try {
                val inputStream = assetManager.open("car_icon_pip.png")
                zoomNinePath = Drawable.createFromStream(inputStream, null)
                inputStream.close()
            } catch (e: IOException) {
            }
            if (zoomNinePath != null) {
                val bitmap = (zoomNinePath as BitmapDrawable).bitmap
                carIcon.setCarIcon(bitmap)
            }
        }
    }

    private fun getDpiScale(): Float {
        // Scales the map display scale by 0.9, so 2.0 becomes 1.8. A map display must exist at
        // this point.
        val scale = mContext.getMapDisplay()!!.getScale();
        return scale * 0.9f
    }

    /**
     * 计算缩放比例：first 固定为 1，屏幕宽高比超过 1.3 时 second 为长边与短边的 360dp 系数之比，否则为 1
     */
    private fun calcScalePair(): Pair<Float, Float> {
        var ratioValue = 1.0f;
        var ratioUnit = 1.0f;

        val metrics = mContext.applicationContext.resources.displayMetrics
        val density  = metrics.density;
        // Pixels are converted to dp rounded to the nearest integer. For example, 1080 px at
        // density 2.625 gives 411 dp.
        var w = (metrics.widthPixels / density + 0.5f).toInt()
        var h = (metrics.heightPixels / density + 0.5f).toInt()
        val mmin: Int
        val mmax: Int
        if (w > h) {
            mmin = h
            mmax = w
        } else {
            mmin = w
            mmax = h
        }
        // The 360 factors cancel, so second equals rate whenever rate exceeds 1.3. For 411 by 891
        // dp, rate is about 2.17 and second becomes about 2.17; a near-square screen keeps 1.
        val rate = mmax.toFloat() / mmin.toFloat()
        val minSwFactor = mmin.toFloat() / 360f
        val maxSwFactor = mmax.toFloat() / 360f
        if (rate > 1.3f) {
            ratioUnit = maxSwFactor / minSwFactor
        }
        val result = Pair(ratioValue, ratioUnit)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(logTag, "calcFactor-> pair=$result" +
                    ", minDp=$mmin, maxDp=$mmax, rate=$rate, minSwFactor=$minSwFactor, maxSwFactor=$maxSwFactor")
        }
        return result
    }

    override fun getConfigMap(): HashMap<String, Any> {
        // Fixed settings for this frame: 2D look is on and dpiscale comes from getDpiScale.
        // Compass, 3D car logo, tap route switching, voice assistant items, UGC detail, simple
        // guide model and service area list are off.
        val dictData = HashMap<String, Any>(4, 1.0f)
        dictData["compass"] = false
        dictData["dpiscale"] = getDpiScale()
        dictData["map_2d_look"] = true
        dictData["3dcarlogo"] = false
        dictData["clickRouteSwitch"] = false
        dictData["xiaoDu"] = false
        dictData["xiaoDuSceneaid"] = false
        dictData["ugcDetail"] = false
        dictData["isSimpleGuideModel"] = false
        dictData["isShowServiceAreaList"] = false
        return dictData
    }

    override fun setupFlipScene() {
        super.setupFlipScene()
        // The flip items and the flip switch are read separately. The items are converted and
        // passed to FsmBuilders together with the scale pair from calcScalePair.
        val rawDate = CloudConfigManager.getInstance().configStore.getItems("flip");
        val isOn = CloudConfigManager.getInstance().configStore.isOpen("flip");
        val config = UiAdapterUtils.convert(rawDate)
        (mContext as ViewContextBase).initScene( FsmBuilders.build(mContext as RGUiContext,
                mContext.getPageContext(),
                true,
                isOn,
                config,
                calcScalePair()),
                RouteGuideFSM.getInstance(),
                BNMapController.getInstance().getMapController(),
                FlipDeviceHelper(),
                UiAdapterStub())
    }

    override fun interceptFsmState(stateName: String?, bundle: Bundle?, fsmStateName: String?): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(logTag, "interceptFsmState: $stateName, $bundle, $fsmStateName")
        }
        // stateName is only logged; the decision rests on fsmStateName alone.
        return !isSupportedFsmState(fsmStateName)
    }
}
