/*
 * Draws a round speed badge made of stacked background layers, a speed number and a unit label.
 * updateSpeed is the entry point: it sets the text, gets a level from AceSpeedJudge, and then
 * picks one of three states: over-speed, green light or plain. Each state ends in applyViewStyle,
 * which asks the open getters for drawables and colours and passes them to setters that store the
 * last id and skip repeats. SpeedAnimationHelper runs the animations, gated by supportAnimator.
 * The flags isDimmed, isGreenLightPlaying and isSuperOverSpeedPlaying record what has been
 * started, so repeated updates don't restart an animation.
 */
package com.baidu.navisdk.pronavi.ui.speed

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.speed.helper.SpeedAnimationHelper
import com.baidu.navisdk.ui.routeguide.ace.AceSpeedJudge
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.LogModule

open class RG3DSpeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Built on first use, after init has found the layers. The !! operators throw if the layout
     * lacks either view.
     */
    private val animationHelper by lazy {
        SpeedAnimationHelper(this, mInnerBgView!!, mInnerextraFrontView!!)
    }

    var mOutView: View? = null
    var mInnerBgView: View? = null
    var mInnerextraFrontView: View? = null
    var mInnerView: View? = null
    private var speedText: TextView? = null
    private var speedUnitText: TextView? = null

    /**
     * Set once the over-speed animation has been started. It stops that animation from being
     * started again, and it drops the inner background to 0.4 alpha.
     */
    private var isDimmed = false
    private var isGreenLightPlaying = false

    /**
     * Prevents the super-over-speed animation from restarting on every update while the speed
     * stays over the limit.
     */
    private var isSuperOverSpeedPlaying = false  // 是否正在超速

    /**
     * Replaced by the greenLight argument on every updateSpeed call.
     */
    private var greenLightEnabled = false // 绿灯动画绿灯速度配置开关是否打开
    /**
     * The last resource or colour ids that were applied. They start at 0, so a first request for 0
     * is skipped; for example, getOuterBgRes returns 0, so mOutView stays GONE as set in init.
     */
    private var curSpeedColor = 0
    private var speedUnitColor = 0
    private var bgRes = 0
    private var innerBgRes = 0
    private var innerBgViewBgRes = 0
    private var innerExtraFrontBgRes = 0
    private var outerViewBgRes = 0
    /**
     * Never reassigned in this class, so every setter takes its tint branch.
     */
    private var useTint = true
    var supportAnimator = true
        set(value) {
            field = value
            if (!value) {
                stopGreenLightAnim()
                resetAnimations()
            }
        }

    init {
        UiUtils.inflate(context, R.layout.bnav_layout_rg_3d_speed_view, this, true)
        mOutView = findViewById(R.id.bnav_rg_speed_out_circle_bg_layout)
        mInnerBgView = findViewById(R.id.bnav_rg_speed_inner_circle_bg_layout)
        mInnerextraFrontView =
            findViewById(R.id.bnav_rg_speed_inner_circle_extra_front_layout)
        mInnerView = findViewById(R.id.bnav_rg_speed_inner_circle_front_layout)
        speedText = findViewById(R.id.bnav_rg_cp_cur_car_speed)
        speedUnitText = findViewById(R.id.bnav_rg_cp_cur_car_speed_unit)

        // 消费所有触摸事件
        setOnTouchListener { _, _ -> true }
        // The layers start hidden. The setters show a layer when a non-zero drawable is applied to
        // it.
        mInnerBgView?.visibility = View.GONE
        // 内圈
        mInnerextraFrontView?.visibility = View.GONE
        // 外圈
        mOutView?.visibility = View.GONE
    }

    /**
     * Returns a drawable only when both flags are true; otherwise 0 hides the extra-front layer.
     */
    open fun getSuperOverRes(isOverSpeed: Boolean, isSuperOverSpeed: Boolean): Int {
        if (isOverSpeed && isSuperOverSpeed) {
            return R.drawable.bn_rg_ic_3d_speed_super_over
        }
        return 0
    }

    open fun getInnerExtraFrontRes(isOverSpeed: Boolean, greenLightEnabled: Boolean): Int {
        if (isOverSpeed) {
            return R.drawable.bn_rg_ic_3d_speed_over_inner
        }
        if (greenLightEnabled) {
            return R.drawable.bn_rg_ic_3d_speed_green_inner
        }
        return R.drawable.bn_rg_ic_3d_speed_normal_inner
    }

    /**
     * Always 0 here, so the outer layer stays hidden unless a subclass overrides this.
     */
    open fun getOuterBgRes(isOverSpeed: Boolean, greenLightEnabled: Boolean): Int {
        return 0
    }

    open fun getInnerBgRes(isOverSpeed: Boolean, greenLightEnabled: Boolean): Int {
        if (isOverSpeed) {
            return R.drawable.bn_rg_ic_3d_speed_over_inner
        }
        return R.drawable.bnav_3d_speed_view_inner_circle_bg
    }

    open fun getOuterRes(isOverSpeed: Boolean, greenLightEnabled: Boolean): Int {
        return R.drawable.bnav_3d_speed_view_out_circle_bg
    }

    /**
     * The same colour id is used for both the speed number and the unit label.
     */
    open fun getSpeedTextColor(isOverSpeed: Boolean, greenLightEnabled: Boolean): Int {
        if (isOverSpeed) {
            return R.color.bnav_3d_speed_view_over_speed_text_color
        }
        if (greenLightEnabled) {
            return R.color.bnav_3d_speed_view_green_speed_text_color
        }
        return R.color.bnav_3d_speed_view_normal_speed_text_color
    }

    private fun showGreenLight() {
        // Over-speed animations are stopped first. The green-light animation starts only once per
        // run and only when enabled. isGreenLightPlaying becomes true even if supportAnimator is
        // false, so the green styling still applies.
        isDimmed = false
        resetAnimations()
        if (!isGreenLightPlaying && greenLightEnabled) {
            startGreenLightAnim()
            isGreenLightPlaying = true
        }
        applyViewStyle(false, isGreenLightPlaying, false)
    }

    private fun applyViewStyle(
        isOverSpeed: Boolean,
        greenLightEnabled: Boolean,
        isSuperOverSpeed: Boolean = false
    ) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.log("BN3DSpeedView", "setViewStyle: $isOverSpeed")
        }
        // The getters feed the layers by position: getSuperOverRes feeds the extra-front layer,
        // and getInnerExtraFrontRes feeds mInnerView through setInnerBgRes.
        setBg(getOuterRes(isOverSpeed, greenLightEnabled))
        setOuterViewBgRes(getOuterBgRes(isOverSpeed, greenLightEnabled))
        setInnerBgViewBgRes(getInnerBgRes(isOverSpeed, greenLightEnabled))
        setInnerExtraFrontBgRes(getSuperOverRes(isOverSpeed, isSuperOverSpeed))
        setInnerBgRes(getInnerExtraFrontRes(isOverSpeed, greenLightEnabled))
        setCurSpeedColor(getSpeedTextColor(isOverSpeed, greenLightEnabled))
        setSpeedUnitColor(getSpeedTextColor(isOverSpeed, greenLightEnabled))
    }

    private fun startOverSpeedAnim() {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.log("BN3DSpeedView", "startOverSpeedAnim: $supportAnimator")
        }
        if (!supportAnimator) {
            return
        }
        animationHelper.startOverSpeed()
    }

    private fun startGreenLightAnim() {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.log("BN3DSpeedView", "startGreenLightAnim: $supportAnimator")
        }
        if (!supportAnimator) {
            return
        }
        animationHelper.startGreenLight()
    }

    private fun startSuperOverSpeedAnim() {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.log("BN3DSpeedView", "startSuperOverSpeedAnim: $supportAnimator")
        }
        if (!supportAnimator) {
            return
        }
        animationHelper.startSuperOverSpeed()
    }

    private fun resetAnimations() {
        // This stops both over-speed animations but leaves the green-light animation running.
        isDimmed = false
        isSuperOverSpeedPlaying = false

        animationHelper.stopOverSpeed()
        animationHelper.stopSuperOverSpeed()
    }

    private fun resetView() {
        // Returns the view to the plain style with every animation stopped and every flag cleared.
        isDimmed = false
        isGreenLightPlaying = false
        resetAnimations()
        stopGreenLightAnim()
        applyViewStyle(false, false, false)
    }

    private fun stopGreenLightAnim() {
        isGreenLightPlaying = false
        animationHelper.stopGreenLight()
    }

    private fun stopSuperOverSpeedAnim() {
        isSuperOverSpeedPlaying = false
        animationHelper.stopSuperOverSpeed()
    }

    fun setBg(resId: Int) {
        // With tinting on, an id of 0 clears the tint and removes the background, and a non-zero
        // id goes through UiUtils.tint.
        if (bgRes == resId) {
            return
        }
        bgRes = resId
        if (useTint) {
            if (resId == 0) {
                UiUtils.clearTint(this)
                setBackgroundResource(resId)
            } else {
                UiUtils.tint(this, resId)
            }
        } else {
            setBackgroundResource(resId)
        }
    }

    fun setOuterViewBgRes(resId: Int) {
        if (outerViewBgRes == resId) {
            return
        }
        val outer: View? = this.mOutView
        // Unlike the other layer setters, this one returns before storing the id when the view is
        // missing, so a later call with the same id tries again.
        if (outer == null) {
            return
        }
        outerViewBgRes = resId
        if (useTint) {
            if (resId == 0) {
                UiUtils.clearTint(outer)
                outer.setBackgroundResource(resId)
            } else {
                UiUtils.tint(outer, resId)
            }
        } else {
            outer.setBackgroundResource(resId)
        }
        outer.visibility = if (resId == 0) View.GONE else View.VISIBLE
    }

    fun setInnerBgViewBgRes(resId: Int) {
        if (innerBgViewBgRes == resId) {
            return
        }
        innerBgViewBgRes = resId
        val innerBg = mInnerBgView
        if (innerBg == null) {
            return
        }
        if (useTint) {
            if (resId == 0) {
                UiUtils.clearTint(innerBg)
                innerBg.setBackgroundResource(resId)
            } else {
                UiUtils.tint(innerBg, resId)
            }
        } else {
            innerBg.setBackgroundResource(resId)
        }

        // Alpha is updated only when the drawable changes. It is 0.4 while dimmed, that is once an
        // over-speed animation has started.
        innerBg.alpha = if (isDimmed) 0.4f else 1f
        innerBg.visibility = if (resId == 0) View.GONE else View.VISIBLE
    }

    fun setInnerExtraFrontBgRes(resId: Int) {
        if (innerExtraFrontBgRes == resId) {
            return
        }
        innerExtraFrontBgRes = resId
        val innerExtraFront = mInnerextraFrontView
        if (innerExtraFront == null) {
            return
        }
        if (useTint) {
            if (resId == 0) {
                UiUtils.clearTint(innerExtraFront)
                innerExtraFront.setBackgroundResource(resId)
            } else {
                UiUtils.tint(innerExtraFront, resId)
            }
        } else {
            innerExtraFront.setBackgroundResource(resId)
        }

        innerExtraFront.visibility = if (resId == 0) View.GONE else View.VISIBLE
    }

    fun setInnerBgRes(resId: Int) {
        if (innerBgRes == resId) {
            return
        }
        innerBgRes = resId
        val inner = mInnerView
        if (inner == null) {
            return
        }
        if (useTint) {
            if (resId == 0) {
                UiUtils.clearTint(inner)
                inner.setBackgroundResource(resId)
            } else {
                UiUtils.tint(inner, resId)
            }
        } else {
            inner.setBackgroundResource(resId)
        }
    }

    /**
     * Skips the work when the id matches the stored one. Tinting takes the colour resource id
     * directly; otherwise the id is resolved to a colour first.
     */
    private fun setSpeedUnitColor(@ColorRes colorId: Int) {
        if (speedUnitColor == colorId) {
            return
        }
        speedUnitColor = colorId
        val text = speedUnitText
        if (text == null) {
            return
        }
        if (useTint) {
            UiUtils.tint(text, colorId)
        } else {
            text.setTextColor(ContextCompat.getColor(text.context, colorId))
        }
    }

    private fun setCurSpeedColor(@ColorRes colorId: Int) {
        if (curSpeedColor == colorId) {
            return
        }
        curSpeedColor = colorId
        val text = speedText
        if (text == null) {
            return
        }
        if (useTint) {
            UiUtils.tint(text, colorId)
        } else {
            text.setTextColor(ContextCompat.getColor(text.context, colorId))
        }
    }

    private fun setOverSpeed(isOverSpeed: Boolean) {
        // Green light is always cleared here, so applyViewStyle below never gets green styling
        // from this path.
        isGreenLightPlaying = false
        stopGreenLightAnim()
        // When over-speed first begins, both over-speed animations start together and the flags
        // are set, so later calls skip this block. When the speed is no longer over, only the
        // super-over-speed animation is stopped.
        if (isOverSpeed) { // 超速
            if (!isSuperOverSpeedPlaying) {
                startOverSpeedAnim()
                startSuperOverSpeedAnim()
                isSuperOverSpeedPlaying = true
                isDimmed = true
            }
        } else {
            if (isSuperOverSpeedPlaying) {
                stopSuperOverSpeedAnim()
            }
        }
        // On the warning path without over-speed, the plain over-speed animation is started once,
        // guarded by isDimmed.
        if (!isDimmed) {
            startOverSpeedAnim()
            isDimmed = true
        }
        // Layers always get over-speed drawables on this path. The super-over layer appears only
        // when isOverSpeed is true.
        applyViewStyle(true, isGreenLightPlaying, isOverSpeed)
    }

    /**
     * Stops all animations without restyling the layers.
     */
    fun resetAnimators() {
        stopGreenLightAnim()
        resetAnimations()
    }

    fun updateSpeed(speedStr: String, isWarning: Boolean, isOverSpeed: Boolean, greenLight: Boolean,
                    size: Int, unit: String?, speedLimit: Int, greenLightSpeed: Int, flag: Int) {
        speedText?.run {
            // The "--" placeholder keeps normal spacing, and digits are tightened by 0.05 em.
            letterSpacing = if (speedStr == "--") {
                0f
            } else {
                -0.05f
            }
            text = speedStr
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }

        // Only levels 3 and 2 are checked below. Level 3 counts as a warning, and level 2 can
        // select green light.
        val judgedWarning: Int = AceSpeedJudge.Level.judge(speedStr, speedLimit, greenLightSpeed, flag)
        greenLightEnabled = greenLight

        if (!greenLightEnabled) {
            stopGreenLightAnim()
        }

        // Example: isWarning=false, level 3 and flag 0 go to setOverSpeed; flag -1 never does.
        // With greenLight=true and level 2 the badge shows green light; everything else resets it.
        if ((isWarning || judgedWarning == 3) && flag != -1) {
            setOverSpeed(isOverSpeed)
        } else if (greenLightEnabled && judgedWarning == 2) {
            showGreenLight()
        } else {
            resetView()
        }
        speedUnitText?.run {
            // The unit label falls back to "km/h" when no unit is given.
            text = unit ?: "km/h"
        }
    }

}
